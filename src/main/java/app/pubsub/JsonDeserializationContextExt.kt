package app.pubsub

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken

/** Deserializes into the type the caller expects; Gson gives null for a null or absent element. */
inline fun <reified T> JsonDeserializationContext.deserialize(json: JsonElement?): T =
    deserialize(json, object : TypeToken<T>() {}.type)
