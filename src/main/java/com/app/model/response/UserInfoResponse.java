/*
 * Wraps one User behind a getter and, unlike the other responses here, does not extend
 * BaseResponse.
 */
package com.app.model.response;

import com.app.model.User;

public class UserInfoResponse {
    private User user;

    public User getUser() {
        return user;
    }
}
