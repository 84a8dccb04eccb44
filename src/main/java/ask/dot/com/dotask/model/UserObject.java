/*
 * Jackson builds it through the annotated constructor, mapping each listed JSON key to the field
 * of the same name. Keys not listed are skipped, a missing key arrives as null, and null fields
 * are left out when it is written as JSON. Every value, coins and id included, is kept as a
 * string, so callers convert numbers themselves. Because it is Serializable, it can be put in an
 * Intent or Bundle.
 */
package ask.dot.com.dotask.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The user of a login answer ("data" of UserResponse).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class UserObject implements Serializable {
    public String id, name, username, email, photo, coins, password, fbid;

    @JsonCreator
    public UserObject(@JsonProperty("id") String id,
                      @JsonProperty("name") String name,
                      @JsonProperty("username") String username,
                      @JsonProperty("email") String email,
                      @JsonProperty("photo") String photo,
                      @JsonProperty("coins") String coins,
                      @JsonProperty("password") String password,
                      @JsonProperty("fbid") String fbid) {
        this.id = id;
        this.name = name;
        this.username = username;
        this.email = email;
        this.photo = photo;
        this.coins = coins;
        this.password = password;
        this.fbid = fbid;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUsername() {
        return username;
    }

    public String getEmail() {
        return email;
    }

    public String getPhoto() {
        return photo;
    }

    public String getCoins() {
        return coins;
    }

    public String getPassword() {
        return password;
    }

    public String getFbid() {
        return fbid;
    }
}
