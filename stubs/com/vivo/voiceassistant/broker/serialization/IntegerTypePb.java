// Stand-in for the protobuf value messages of the phone maker's voice assistant broker (not served by any
// registry): single-field messages (field 1 "value") usable in google.protobuf.Any, with only what
// this project calls. Needs the full protobuf runtime (com.google.protobuf:protobuf-java).
package com.vivo.voiceassistant.broker.serialization;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.DescriptorProtos.FieldDescriptorProto;
import com.google.protobuf.Descriptors;

import java.io.IOException;

public final class IntegerTypePb {
    private IntegerTypePb() {
    }

    public static final class IntegerType extends ValueMessage<Integer, IntegerType> {
        private static final Descriptors.Descriptor DESCRIPTOR =
                describe("IntegerType", FieldDescriptorProto.Type.TYPE_INT32);
        private static final IntegerType DEFAULT_INSTANCE = new IntegerType(0);

        private IntegerType(Integer value) {
            super(value);
        }

        public static IntegerType of(int value) {
            return new IntegerType(value);
        }

        public static IntegerType getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public int getValue() {
            return value;
        }

        @Override
        public Descriptors.Descriptor getDescriptorForType() {
            return DESCRIPTOR;
        }

        @Override
        Integer defaultValue() {
            return 0;
        }

        @Override
        IntegerType create(Integer v) {
            return new IntegerType(v);
        }

        @Override
        Integer read(CodedInputStream input) throws IOException {
            return input.readInt32();
        }
    }
}
