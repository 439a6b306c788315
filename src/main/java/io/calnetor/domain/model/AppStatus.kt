/*
 * Marks whether the app is in the foreground or the background.
 */
package io.calnetor.domain.model

enum class AppStatus {
    FOREGROUND,
    BACKGROUND
}
