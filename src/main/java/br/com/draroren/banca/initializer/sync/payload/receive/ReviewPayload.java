/*
 * Reads a rating summary, made of an average rating and per-star counters, and converts it into a
 * Review only when there are ratings to show.
 */
package br.com.draroren.banca.initializer.sync.payload.receive;

import br.com.draroren.banca.authenticated.shop.Review;

import com.google.gson.annotations.SerializedName;

public class ReviewPayload{

    @SerializedName("rating")
    private final float rating;

    @SerializedName("counters")
    private final ReviewRatePayload counters;

    public ReviewPayload(float rating, ReviewRatePayload counters){
        this.rating = rating;
        this.counters = counters;
    }

    public float getRating() {
        return rating;
    }

    public ReviewRatePayload getCounters() {
        return counters;
    }

    public Review toObject() {

        // Missing counters or a total of zero yields null. For example, a total of 4 with counters
        // present builds a Review holding the average, all five star counts and the total.
        if (counters != null && counters.getTotal() != 0){

            Review review = new Review(rating,
                    counters.getOneStars(),
                    counters.getTwoStars(),
                    counters.getThreeStars(),
                    counters.getFourStars(),
                    counters.getFiveStars(),
                    counters.getTotal());

            return review;
        }

        return null;
    }
}
