/*
 * Converts ObjectBoxBuildConfig to and from a JSON object with keys "projectDir" and "flavor"
 * using Moshi string adapters. Reading collects both values and records in a bit mask which
 * optional ones appeared. It then builds the object through the class's default-argument
 * constructor, which is found by reflection and cached. Writing emits both keys every time.
 */
package io.objectbox.reporting

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ObjectBoxBuildConfigJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ObjectBoxBuildConfig>() {
  private val options: JsonReader.Options = JsonReader.Options.of("projectDir", "flavor")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "projectDir")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "flavor")

  @Volatile
  private var constructorRef: Constructor<ObjectBoxBuildConfig>? = null

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("ObjectBoxBuildConfig").append(')') }

  override fun fromJson(reader: JsonReader): ObjectBoxBuildConfig {
    var projectDir: String? = null
    var flavor: String? = null
    // A set bit tells the constructor to use that parameter's default value; all bits start set.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null fails here, while a missing key fails later when the constructor
          // is called.
          projectDir = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("projectDir",
              "projectDir", reader)
        }
        1 -> {
          flavor = nullableStringAdapter.fromJson(reader)
          // Clears bit 1 (-1 becomes -3) so the parsed flavor, even null, overrides its default.
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    @Suppress("UNCHECKED_CAST")
    val localConstructor: Constructor<ObjectBoxBuildConfig> = this.constructorRef ?:
        ObjectBoxBuildConfig::class.java.getDeclaredConstructor(String::class.java, String::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    return localConstructor.newInstance(
        projectDir ?: throw Util.missingProperty("projectDir", "projectDir", reader),
        flavor,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: ObjectBoxBuildConfig?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("projectDir")
    stringAdapter.toJson(writer, value.projectDir)
    writer.name("flavor")
    nullableStringAdapter.toJson(writer, value.flavor)
    writer.endObject()
  }
}
