// Stand-in for the protobuf value messages of the phone maker's voice assistant broker (not served by any
// registry): single-field messages (field 1 "value") usable in google.protobuf.Any, with only what
// this project calls. Needs the full protobuf runtime (com.google.protobuf:protobuf-java).
package com.vivo.voiceassistant.broker.serialization;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.DescriptorProtos.FieldDescriptorProto;
import com.google.protobuf.Descriptors;

import java.io.IOException;

public final class StringTypePb {
    private StringTypePb() {
    }

    public static final class StringType extends ValueMessage<String, StringType> {
        private static final Descriptors.Descriptor DESCRIPTOR =
                describe("StringType", FieldDescriptorProto.Type.TYPE_STRING);
        private static final StringType DEFAULT_INSTANCE = new StringType("");

        private StringType(String value) {
            super(value);
        }

        public static StringType of(String value) {
            return new StringType(value);
        }

        public static StringType getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public String getValue() {
            return value;
        }

        @Override
        public Descriptors.Descriptor getDescriptorForType() {
            return DESCRIPTOR;
        }

        @Override
        String defaultValue() {
            return "";
        }

        @Override
        StringType create(String v) {
            return new StringType(v);
        }

        @Override
        String read(CodedInputStream input) throws IOException {
            return input.readStringRequireUtf8();
        }
    }
}
