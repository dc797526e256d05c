// Stand-in for the protobuf value messages of the phone maker's voice assistant broker (not served by any
// registry): single-field messages (field 1 "value") usable in google.protobuf.Any, with only what
// this project calls. Needs the full protobuf runtime (com.google.protobuf:protobuf-java).
package com.vivo.voiceassistant.broker.serialization;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.DescriptorProtos.FieldDescriptorProto;
import com.google.protobuf.Descriptors;

import java.io.IOException;

public final class BytesTypePb {
    private BytesTypePb() {
    }

    public static final class BytesType extends ValueMessage<com.google.protobuf.ByteString, BytesType> {
        private static final Descriptors.Descriptor DESCRIPTOR =
                describe("BytesType", FieldDescriptorProto.Type.TYPE_BYTES);
        private static final BytesType DEFAULT_INSTANCE = new BytesType(com.google.protobuf.ByteString.EMPTY);

        private BytesType(com.google.protobuf.ByteString value) {
            super(value);
        }

        public static BytesType of(com.google.protobuf.ByteString value) {
            return new BytesType(value);
        }

        public static BytesType getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public com.google.protobuf.ByteString getValue() {
            return value;
        }

        @Override
        public Descriptors.Descriptor getDescriptorForType() {
            return DESCRIPTOR;
        }

        @Override
        com.google.protobuf.ByteString defaultValue() {
            return com.google.protobuf.ByteString.EMPTY;
        }

        @Override
        BytesType create(com.google.protobuf.ByteString v) {
            return new BytesType(v);
        }

        @Override
        com.google.protobuf.ByteString read(CodedInputStream input) throws IOException {
            return input.readBytes();
        }
    }
}
