/*
 * A mutable bean holding a Rating, which in turn holds positive and negative Integer values. Every
 * field starts null and nothing enforces a value, so each getter may return null.
 */
package app.core;

public final class Review {
    private Rating rating;

    public final Rating getRating() {

        return this.rating;
    }

    public final void setRating(final Rating template) {
        this.rating = template;
    }

    public static final class Rating {
        private Integer positive, negative;

        public final Integer getNegative() {

            return this.negative;
        }

        public final Integer getPositive() {
            return this.positive;
        }

        public final void setNegative(final Integer integer) {
            this.negative = integer;
        }

        public final void setPositive(final Integer integer) {
            this.positive = integer;
        }
    }
}
