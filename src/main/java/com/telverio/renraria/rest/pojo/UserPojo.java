/*
 * Holds the signed-in user's identity, role and session token; the id, login, role name and token
 * can be set, while the other fields are only read.
 */
package com.telverio.renraria.rest.pojo;

import java.io.Serializable;

public class UserPojo implements Serializable {
    private String _id;
    private String inst_id;
    private String loginId;
    private String fullname;
    private String rolename;
    private String roleid;
    /**
     * ExamTest sets this to another value and the server then refuses the exam submit; restoring
     * it lets the submit through.
     */
    private String token;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getInst_id() {
        return inst_id;
    }

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public String getFullname() {
        return fullname;
    }

    public String getRolename() {
        return rolename;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public String getRoleid() {
        return roleid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
