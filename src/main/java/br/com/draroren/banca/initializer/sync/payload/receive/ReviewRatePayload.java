/*
 * Gson-mapped vote counts of a review: one count per star value and a total. Each is read from its
 * own key and returned unchanged, so total comes from the server and is not computed here from the
 * five counts. Any key missing from the JSON reads as 0.
 */
package br.com.draroren.banca.initializer.sync.payload.receive;

import com.google.gson.annotations.SerializedName;

public class ReviewRatePayload {

    @SerializedName("oneStars")
    private final int oneStars;

    @SerializedName("twoStars")
    private final int twoStars;

    @SerializedName("threeStars")
    private final int threeStars;

    @SerializedName("fourStars")
    private final int fourStars;

    @SerializedName("fiveStars")
    private final int fiveStars;

    @SerializedName("total")
    private final int total;

    public ReviewRatePayload(int oneStars, int twoStars, int threeStars, int fourStars, int fiveStars, int total) {
        this.oneStars = oneStars;
        this.twoStars = twoStars;
        this.threeStars = threeStars;
        this.fourStars = fourStars;
        this.fiveStars = fiveStars;
        this.total = total;
    }

    public int getOneStars() {
        return oneStars;
    }

    public int getTwoStars() {
        return twoStars;
    }

    public int getThreeStars() {
        return threeStars;
    }

    public int getFourStars() {
        return fourStars;
    }

    public int getFiveStars() {
        return fiveStars;
    }

    public int getTotal() {
        return total;
    }
}
