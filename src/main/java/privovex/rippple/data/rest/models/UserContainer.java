/*
 * Serializable holder whose follower, followee or user field Gson fills from the JSON; absent ones
 * stay null.
 */
package privovex.rippple.data.rest.models;

import java.io.Serializable;

import privovex.rippple.data.models.User;

public class UserContainer implements Serializable {

    // Follow / Likes
    public Integer id;
    public User follower;
    public User followee;

    // Shot
    public User user;

}
