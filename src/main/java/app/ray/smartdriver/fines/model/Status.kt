/*
 * Stages of a fines check: not asked, in progress, answered.
 */
package app.ray.smartdriver.fines.model

enum class Status {
    NotRequested,
    Loading,
    HaveResult
}
