/*
 * User gamification summary read from JSON through Gson annotations. It holds a point total, a
 * ranking position wrapped in its own object, and the user's badges. Fields are final and only
 * read through getters. Turning the badges into Badge models is done by
 * UserBadgeResponsePayload.toBadge, which accepts this list and returns null for null.
 */
package br.com.draroren.banca.initializer.sync.payload.receive;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserGamificationResponsePayload {

    @SerializedName("points")
    private final int points;

    /**
     * A nested object rather than a plain number. It may be null, so callers check before reading
     * the position.
     */
    @SerializedName("rankingPosition")
    private final UserRankingPositionPayload rankingPosition;

    @SerializedName("badges")
    private final List<UserBadgeResponsePayload> badgeResponsePayloadList;

    public UserGamificationResponsePayload(int points, UserRankingPositionPayload rankingPosition,
                                           List<UserBadgeResponsePayload> badgeResponsePayloadList) {
        this.points = points;
        this.rankingPosition = rankingPosition;
        this.badgeResponsePayloadList = badgeResponsePayloadList;
    }

    public int getPoints() {
        return points;
    }

    public UserRankingPositionPayload getRankingPosition() {
        return rankingPosition;
    }

    public List<UserBadgeResponsePayload> getBadgeResponsePayloadList() {
        return badgeResponsePayloadList;
    }
}
