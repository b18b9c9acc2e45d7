package reflection

import kotlin.reflect.KFunction
import kotlin.reflect.jvm.internal.EmptyContainerForLocal
import kotlin.reflect.jvm.internal.KFunctionImpl
import kotlin.reflect.jvm.internal.deserializeToDescriptor
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.TypeTable
import kotlin.reflect.jvm.internal.impl.metadata.jvm.deserialization.JvmMetadataVersion
import kotlin.reflect.jvm.internal.impl.metadata.jvm.deserialization.JvmProtoBufUtil
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.MemberDeserializer

/**
 * Rebuilds a KFunction for a lambda or function object from the Kotlin Metadata annotation on its
 * own class, using an empty local container as owner.
 */
@Suppress("UNCHECKED_CAST")
public fun <R> Function<out R>.reflect(): KFunction<R>? {
    // A class without Metadata, or with empty data1, yields null rather than failing.
    val metadata = javaClass.getAnnotation(Metadata::class.java) ?: return null
    if (metadata.data1.isEmpty()) return null
    // Decodes the serialized function proto and its name resolver from the data1 and data2
    // strings.
    val (nameResolver, proto) = JvmProtoBufUtil.readFunctionDataFrom(metadata.data1, metadata.data2)
    // The version's second argument is true only when bit 8 of extraInt is set. The descriptor is
    // loaded through MemberDeserializer::loadFunction.
    return KFunctionImpl(EmptyContainerForLocal, deserializeToDescriptor(javaClass, proto, nameResolver, TypeTable(
        proto.typeTable),
        JvmMetadataVersion(metadata.metadataVersion, (metadata.extraInt and 8) != 0),
        MemberDeserializer::loadFunction
    )) as KFunction<R>
}
