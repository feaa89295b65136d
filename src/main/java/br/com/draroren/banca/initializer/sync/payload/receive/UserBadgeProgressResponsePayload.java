/*
 * Pair of counts, done so far and goal, read from a badge's "progress" object.
 * UserBadgeResponsePayload copies both into a Badge and uses -1 for each when this object is
 * absent.
 */
package br.com.draroren.banca.initializer.sync.payload.receive;

import com.google.gson.annotations.SerializedName;

public class UserBadgeProgressResponsePayload {

    @SerializedName("done")
    private final int done;

    @SerializedName("goal")
    private final int goal;

    public UserBadgeProgressResponsePayload(int done, int goal) {
        this.done = done;
        this.goal = goal;
    }

    public int getDone() {
        return done;
    }

    public int getGoal() {
        return goal;
    }
}
