package app.ray.billing.play

/**
 * The failure side of a [Result]; each operation's errors are a sealed set of these.
 */
interface Error
