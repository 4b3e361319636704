/*
 * Maps the ban-status reply. Each User carries only a status string, which stays null when the
 * reply omits it.
 */
package com.mg.ailths.network.bean;

import java.util.List;

/**
 * Reply of the ban status query: one entry per user, status "0" means not banned.
 */
public class BanBean {
    private List<User> users;

    public List<User> getUsers() {
        return users;
    }

    public static class User {
        private String status;

        public String getStatus() {
            return status;
        }
    }
}
