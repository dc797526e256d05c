// Stand-in for the protobuf value messages of the phone maker's voice assistant broker (not served by any
// registry): single-field messages (field 1 "value") usable in google.protobuf.Any, with only what
// this project calls. Needs the full protobuf runtime (com.google.protobuf:protobuf-java).
package com.vivo.voiceassistant.broker.serialization;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.DescriptorProtos.FieldDescriptorProto;
import com.google.protobuf.Descriptors;

import java.io.IOException;

public final class LongTypePb {
    private LongTypePb() {
    }

    public static final class LongType extends ValueMessage<Long, LongType> {
        private static final Descriptors.Descriptor DESCRIPTOR =
                describe("LongType", FieldDescriptorProto.Type.TYPE_INT64);
        private static final LongType DEFAULT_INSTANCE = new LongType(0L);

        private LongType(Long value) {
            super(value);
        }

        public static LongType of(long value) {
            return new LongType(value);
        }

        public static LongType getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public long getValue() {
            return value;
        }

        @Override
        public Descriptors.Descriptor getDescriptorForType() {
            return DESCRIPTOR;
        }

        @Override
        Long defaultValue() {
            return 0L;
        }

        @Override
        LongType create(Long v) {
            return new LongType(v);
        }

        @Override
        Long read(CodedInputStream input) throws IOException {
            return input.readInt64();
        }
    }
}
