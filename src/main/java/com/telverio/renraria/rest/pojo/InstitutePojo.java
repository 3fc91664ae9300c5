/*
 * Carries only an institute's id, readable and settable, for requests and replies.
 */
package com.telverio.renraria.rest.pojo;

import java.io.Serializable;

public class InstitutePojo implements Serializable {
    private String _id;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }
}
