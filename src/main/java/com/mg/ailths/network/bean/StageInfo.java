/*
 * Data holder for one stage node with its display strings and image, forming a tree through a
 * children list of the same type.
 */
package com.mg.ailths.network.bean;

import java.util.List;

public class StageInfo {

    public int id;
    public String parent_id;
    public String name;
    public String level;
    public String recommended;
    public List<StageInfo> children;
    public String img;
}
