/*
 * Gson TypeAdapter that reads and writes FeaturedPhotosBean field by field under media_id,
 * image_cropping and aesthtic_score. Reading unpacks the nested cropping object, whose box list
 * arrives as a JSON string that is parsed a second time. Writing emits image_cropping as Gson's
 * plain serialization of the stored crop info.
 */
package com.vivo.health.devices.watch.dial.photodial.bean

import androidx.annotation.Keep
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

@Keep
class MediaItemAdapter : TypeAdapter<FeaturedPhotosBean>() {
    private val gson = Gson()

    override fun read(`in`: JsonReader): FeaturedPhotosBean {
        // Keys absent from the input keep these defaults: id 0, score 0, and no boxes with a 0 by
        // 0 bitmap size.
        var media_id = 0L
        var aesthtic_score = 0
        var boxes = CropBoxInfo(
            emptyList(), 0, 0
        )
        `in`.beginObject()
        while (`in`.hasNext()) {
            // Unknown keys are skipped whole, keeping the reader aligned on the next name.
            when (`in`.nextName()) {
                "media_id" -> media_id = `in`.nextLong()
                "image_cropping" -> {
                    val jsonObject = gson.fromJson<JsonObject>(`in`, JsonObject::class.java)
                    var boxList: List<CropInfo>

                    val jsonElement = jsonObject["cropping_result_boxes"]

                    val cropping_result_boxes = jsonElement?.asString

                    try {
                        // A missing or malformed box string falls into the catch and yields an
                        // empty list; for example, a string holding an array of two objects yields
                        // two CropInfo.
                        boxList = JsonParser.parseString(cropping_result_boxes ?: "").asJsonArray.map {
                            gson.fromJson(it, CropInfo::class.java)
                        }
                    } catch (e: Exception) {
                        boxList = emptyList()
                    }
                    val jsonElement2 = jsonObject["cropping_bitmap_width"]
                    val bitmapWidth = jsonElement2?.asInt ?: 0
                    val jsonElement3 = jsonObject["cropping_bitmap_height"]
                    val bitmapHeight = jsonElement3?.asInt ?: 0
                    boxes =
                        CropBoxInfo(boxList, bitmapWidth, bitmapHeight)
                }

                "aesthtic_score" -> aesthtic_score = `in`.nextInt()
                else -> `in`.skipValue()
            }
        }
        `in`.endObject()
        return FeaturedPhotosBean(media_id, boxes, aesthtic_score)
    }

    override fun write(out: JsonWriter, value: FeaturedPhotosBean) {
        out.beginObject()
        out.name("media_id").value(value.media_id)
        out.name("image_cropping").jsonValue(gson.toJson(value.image_cropping))
        out.name("aesthtic_score").value(value.aesthtic_score)
        out.endObject()
    }
}
