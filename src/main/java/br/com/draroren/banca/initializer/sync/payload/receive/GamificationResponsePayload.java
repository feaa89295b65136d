/*
 * Reads the two gamification lists from the server, content points and user points, and converts
 * them into ContentPoints and UserPoints models. Each of the two public methods passes one field
 * to a private list converter. That converter returns null for a null list and otherwise maps
 * every element through a private toObject overload chosen by the element type. Both overloads
 * resolve the point type with POINT_TYPE.from on the type description and also keep the numeric
 * type id.
 */
package br.com.draroren.banca.initializer.sync.payload.receive;

import com.google.gson.annotations.SerializedName;
import com.draroren.content.base.model.ContentPoints;
import com.draroren.content.base.model.UserPoints;
import com.draroren.content.base.values.POINT_TYPE;

import java.util.ArrayList;
import java.util.List;

public class GamificationResponsePayload {

    @SerializedName("contentPoints")
    private final List<ContentPointsResponsePayload> contentPointsList;

    @SerializedName("userPoints")
    private final List<UserPointsResponsePayload> userPointsList;

    public GamificationResponsePayload(List<ContentPointsResponsePayload> contentPointsList, List<UserPointsResponsePayload> userPointsList){
        this.contentPointsList = contentPointsList;
        this.userPointsList = userPointsList;
    }

    public List<ContentPointsResponsePayload> getContentPointsList() {
        return contentPointsList;
    }

    public List<UserPointsResponsePayload> getUserPointsList() {
        return userPointsList;
    }

    private ContentPoints toObject(ContentPointsResponsePayload contentPointsResponsePayload) {
        // Content points also carry a parameter, which has no counterpart in the user-points
        // overload.
        return new ContentPoints(contentPointsResponsePayload.getTypeId(),
                POINT_TYPE.from(contentPointsResponsePayload.getTypeDesc()),
                contentPointsResponsePayload.getPoints(),
                contentPointsResponsePayload.getParameter());
    }

    private UserPoints toObject(UserPointsResponsePayload userPointsResponsePayload) {
        return new UserPoints(userPointsResponsePayload.getTypeId(),
                POINT_TYPE.from(userPointsResponsePayload.getTypeDesc()),
                userPointsResponsePayload.getPoints());
    }

    private List<ContentPoints> toContentPointsList(List<ContentPointsResponsePayload> contentPointsResponsePayloadList) {
        // Null in gives null out, and an empty list gives an empty list, so callers must check for
        // null separately from checking for emptiness.
        List<ContentPoints> contentPointsList = null;

        if (contentPointsResponsePayloadList != null) {
            contentPointsList = new ArrayList<>();

            for (ContentPointsResponsePayload contentPointsResponsePayload : contentPointsResponsePayloadList) {
                contentPointsList.add(toObject(contentPointsResponsePayload));
            }
        }

        return contentPointsList;
    }

    private List<UserPoints> toUserPointsList(List<UserPointsResponsePayload> userPointsResponsePayloadList) {
        List<UserPoints> userPointsList = null;

        if (userPointsResponsePayloadList != null) {
            userPointsList = new ArrayList<>();

            for (UserPointsResponsePayload userPointsResponsePayload : userPointsResponsePayloadList) {
                userPointsList.add(toObject(userPointsResponsePayload));
            }
        }

        return userPointsList;
    }

    /**
     * Each call converts again and returns a new list; results are not kept between calls.
     */
    public List<ContentPoints> toContentPointsList() {
        return toContentPointsList(contentPointsList);
    }

    public List<UserPoints> toUserPointsList() {
        return toUserPointsList(userPointsList);
    }

}
