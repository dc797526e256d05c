// Stand-in for the protobuf value messages of the phone maker's voice assistant broker (not served by any
// registry): single-field messages (field 1 "value") usable in google.protobuf.Any, with only what
// this project calls. Needs the full protobuf runtime (com.google.protobuf:protobuf-java).
package com.vivo.voiceassistant.broker.serialization;

import com.google.protobuf.AbstractMessage;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.DescriptorProtos.DescriptorProto;
import com.google.protobuf.DescriptorProtos.FieldDescriptorProto;
import com.google.protobuf.DescriptorProtos.FileDescriptorProto;
import com.google.protobuf.Descriptors;
import com.google.protobuf.DynamicMessage;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;
import com.google.protobuf.WireFormat;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

/** A proto3 message with one scalar field, number 1, named "value". */
abstract class ValueMessage<V, M extends ValueMessage<V, M>> extends AbstractMessage {
    static final String PACKAGE = "com.vivo.voiceassistant.broker.serialization";

    final V value;

    ValueMessage(V value) {
        this.value = value;
    }

    /** The descriptor of a message named name whose field 1 has the given type. */
    static Descriptors.Descriptor describe(String name, FieldDescriptorProto.Type type) {
        FileDescriptorProto file = FileDescriptorProto.newBuilder()
                .setName(name + ".proto")
                .setPackage(PACKAGE)
                .setSyntax("proto3")
                .addMessageType(DescriptorProto.newBuilder().setName(name)
                        .addField(FieldDescriptorProto.newBuilder().setName("value").setNumber(1)
                                .setType(type).setLabel(FieldDescriptorProto.Label.LABEL_OPTIONAL)))
                .build();
        try {
            return Descriptors.FileDescriptor.buildFrom(file, new Descriptors.FileDescriptor[0])
                    .findMessageTypeByName(name);
        } catch (Descriptors.DescriptorValidationException e) {
            throw new IllegalStateException(e);
        }
    }

    abstract V defaultValue();

    abstract M create(V value);

    abstract V read(CodedInputStream input) throws IOException;

    private Descriptors.FieldDescriptor field() {
        return getDescriptorForType().findFieldByNumber(1);
    }

    @Override
    public Map<Descriptors.FieldDescriptor, Object> getAllFields() {
        if (defaultValue().equals(value)) {
            return Collections.emptyMap();
        }
        Map<Descriptors.FieldDescriptor, Object> fields = new TreeMap<>();
        fields.put(field(), value);
        return fields;
    }

    @Override
    public boolean hasField(Descriptors.FieldDescriptor field) {
        return field.getNumber() == 1 && !defaultValue().equals(value);
    }

    @Override
    public Object getField(Descriptors.FieldDescriptor field) {
        if (field.getNumber() != 1) {
            throw new IllegalArgumentException("no field " + field.getName());
        }
        return value;
    }

    @Override
    public int getRepeatedFieldCount(Descriptors.FieldDescriptor field) {
        throw new IllegalArgumentException("no repeated field " + field.getName());
    }

    @Override
    public Object getRepeatedField(Descriptors.FieldDescriptor field, int index) {
        throw new IllegalArgumentException("no repeated field " + field.getName());
    }

    @Override
    public UnknownFieldSet getUnknownFields() {
        // Always empty, unlike a protoc-generated message, which keeps the fields it does not
        // know; the parser below skips every field other than 1, so parsing and writing again
        // through this stub drops them.
        return UnknownFieldSet.getDefaultInstance();
    }

    @Override
    public Message.Builder newBuilderForType() {
        return DynamicMessage.newBuilder(getDescriptorForType());
    }

    @Override
    public Message.Builder toBuilder() {
        // Gives a DynamicMessage builder, as newBuilderForType does, rather than a builder of this
        // message's own class, so build() returns a DynamicMessage and not an M as a
        // protoc-generated message would.
        return DynamicMessage.newBuilder(getDescriptorForType()).mergeFrom(this);
    }

    @Override
    public M getDefaultInstanceForType() {
        // Makes a new object on each call, where a protoc-generated message returns its one shared
        // default instance.
        return create(defaultValue());
    }

    @Override
    public Parser<M> getParserForType() {
        return new AbstractParser<M>() {
            @Override
            public M parsePartialFrom(CodedInputStream input, ExtensionRegistryLite registry)
                    throws InvalidProtocolBufferException {
                V parsed = defaultValue();
                try {
                    int tag;
                    while ((tag = input.readTag()) != 0) {
                        if (WireFormat.getTagFieldNumber(tag) == 1) {
                            parsed = read(input);
                        } else if (!input.skipField(tag)) {
                            break;
                        }
                    }
                } catch (InvalidProtocolBufferException e) {
                    throw e;
                } catch (IOException e) {
                    throw new InvalidProtocolBufferException(e);
                }
                return create(parsed);
            }
        };
    }
}
