/*
 * Holds a project directory and an optional flavor, and has a Moshi-generated JSON adapter.
 */
package io.objectbox.reporting

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ObjectBoxBuildConfig(val projectDir: String, val flavor: String? = null)
