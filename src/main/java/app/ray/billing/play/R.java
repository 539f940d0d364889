package app.ray.billing.play;

public final class R {
}
