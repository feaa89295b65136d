/*
 * Badge entry from the server, read through Gson annotations and converted to the Badge model. The
 * static toBadge maps a whole list and delegates each element to the private instance toBadge,
 * which does the per-item mapping.
 */
package br.com.draroren.banca.initializer.sync.payload.receive;

import com.google.gson.annotations.SerializedName;
import com.draroren.contextuserb2c.model.Badge;
import com.draroren.contextuserb2c.values.BADGE_STATUS;

import java.util.ArrayList;
import java.util.List;

public class UserBadgeResponsePayload {

    @SerializedName("id")
    private final int id;

    @SerializedName("name")
    private final String name;

    @SerializedName("description")
    private final String description;

    @SerializedName("status")
    private final int status;

    @SerializedName("image")
    private final String image;

    @SerializedName("progress")
    private final UserBadgeProgressResponsePayload progress;

    @SerializedName("points")
    private final int points;

    public UserBadgeResponsePayload(int id, String name, String description, int status, String image,
                                    UserBadgeProgressResponsePayload progress, int points) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.status = status;
        this.image = image;
        this.progress = progress;
        this.points = points;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public int getStatus() {
        return status;
    }

    public String getImage() {
        return image;
    }

    public UserBadgeProgressResponsePayload getProgress() {
        return progress;
    }

    public int getPoints() {
        return points;
    }

    /**
     * A null list gives null and an empty list gives an empty list. Otherwise there is one Badge
     * per entry, in the same order.
     */
    public static List<Badge> toBadge(List<UserBadgeResponsePayload> list) {
        if (list == null) {
            return null;
        }
        List<Badge> list1 = new ArrayList<>();
        for (UserBadgeResponsePayload userBadgeResponsePayload : list) {
            list1.add(userBadgeResponsePayload.toBadge());
        }
        return list1;
    }

    /**
     * status is used directly as an index into BADGE_STATUS.values, so it must fall inside that
     * array's range, and nothing here catches an out-of-range index. Two paths are built from
     * image, for example "star.png" gives "badges/star.png" and "badges/inactive-star.png".
     * Without a progress object, done and goal both become -1.
     */
    private Badge toBadge() {
        return new Badge(id, BADGE_STATUS.values[status], name,
                description, "badges/" + image, "badges/inactive-" + image,
                points, (progress != null ? progress.getDone() : -1),
                (progress != null ? progress.getGoal() : -1));
    }
}
