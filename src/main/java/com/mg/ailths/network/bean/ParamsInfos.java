/*
 * One request body type serves two calls, and the fields a call does not use stay null. When it is
 * serialized with a default Gson, those null fields are left out.
 */
package com.mg.ailths.network.bean;

import java.util.List;

/**
 * Request fields of a login (auth*, profile) or of a tool chat (content, promptId, conditions).
 */
public class ParamsInfos {
    public String authtype;
    public String authname;
    public String authpassword;
    public String authunionid;
    public String name;
    public String sex;
    public String qq;
    public String telephone;
    public String weixin;
    public String email;
    public String photo;
    public String content;
    public String promptId;
    public List<String> conditions;
}
