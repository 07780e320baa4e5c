/*
 * Describes one GraphQL mutation, AddFgDevice, for a client library: the query text, a fixed
 * operation id, the input variable and the mapping of the response. The constructor wraps a
 * required AddFlowGeneratorInputV2 in Variables, whose marshaller writes it under the name input
 * and whose valueMap exposes the same value read-only. On a response, responseFieldMapper gives a
 * Data.Mapper that reads the addFlowGeneratorV2 list, and Data's marshaller writes that list back
 * out. Data and AddFlowGeneratorV2 hold final fields and compute hashCode and toString once,
 * caching the results in volatile fields.
 */
package com.dorvedor.appsync.schema;

import checks.Utils;

import graphql.InputFieldMarshaller;
import graphql.InputFieldWriter;
import graphql.Mutation;
import graphql.Operation;
import graphql.OperationName;
import graphql.ResponseField;
import graphql.ResponseFieldMapper;
import graphql.ResponseFieldMarshaller;
import graphql.ResponseWriter;

import graphqlreader.ResponseReader;

import graphqlwriter.RealResponseWriter;

import maps.MapUtils;

import types.AddFlowGeneratorInputV2;
import types.AddFlowGeneratorInputV2Marshaller;
import types.DeviceFamily;
import types.DeviceSeries;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class AddFgDeviceMutation implements Mutation {
    /**
     * A single constant name object returned by name() and shared by every instance.
     */
    public static final OperationName OPERATION_NAME = new OperationName() {
        @Override
        public String name() {
            return "AddFgDevice";
        }
    };
    public final Variables variables;

    public static final class Variables extends Operation.Variables {
        /**
         * Transient, so Java serialization leaves it out; the constructor puts input in as its
         * only key.
         */
        public final transient LinkedHashMap valuesMap = new LinkedHashMap<>();
        public final AddFlowGeneratorInputV2 input;

        public Variables(AddFlowGeneratorInputV2 input) {
            this.input = input;
            this.valuesMap.put("input", input);
        }

        @Override
        public final InputFieldMarshaller marshaller() {
            return new InputFieldMarshaller() {
                @Override
                public final void marshal(InputFieldWriter writer) {
                    // The key must match the $input variable in queryDocument; the nested
                    // marshaller writes the input's own fields.
                    writer.writeObject("input", new AddFlowGeneratorInputV2Marshaller(Variables.this.input));
                }
            };
        }

        @Override
        public final Map<String, Object> valueMap() {
            // A read-only view over valuesMap, so callers see the value but cannot change it.
            return Collections.unmodifiableMap(this.valuesMap);
        }
    }

    public static final class Data implements Operation.Data {
        public final List<AddFlowGeneratorV2> addFlowGeneratorV2;
        /**
         * hashCodeComputed guards cachedHashCode so the hash is worked out on the first call only;
         * volatile makes the stored values visible to other threads.
         */
        public volatile boolean hashCodeComputed;
        public volatile int cachedHashCode;
        public volatile String cachedToString;

        public static final class Mapper implements ResponseFieldMapper<Data> {
            public final AddFlowGeneratorV2.Mapper addFlowGeneratorV2Mapper = new AddFlowGeneratorV2.Mapper();

            @Override
            public final Object map(ResponseReader reader) {
                ResponseField[] fields = Data.RESPONSE_FIELDS;
                // Reads the single list field named by the first entry of RESPONSE_FIELDS, using a
                // list reader built around this mapper.
                return new Data(reader.readList(fields[0], new AddFgDeviceListReader(this)));
            }
        }

        public static final ResponseField[] RESPONSE_FIELDS;

        static {
            HashMap arguments = new HashMap<>(1);
            // The argument map makes input refer to the variable named input rather than to an
            // inline value.
            arguments.put("input", MapUtils.mapOf(2, "kind", "Variable", "variableName", "input"));
            // The false flag marks the list field as not optional, which matches the non-null
            // check in the constructor.
            RESPONSE_FIELDS = new ResponseField[]{ResponseField.forList("addFlowGeneratorV2", "addFlowGeneratorV2", Collections.unmodifiableMap(arguments), false)};
        }

        public Data(List<AddFlowGeneratorV2> list) {
            // A null list fails here, so addFlowGeneratorV2 is non-null afterwards and equals and
            // hashCode can use it directly.
            Utils.checkNotNull(list, "addFlowGeneratorV2 == null");
            this.addFlowGeneratorV2 = list;
        }

        @Override
        public final ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public final void marshal(ResponseWriter writer) {
                    ResponseField field = Data.RESPONSE_FIELDS[0];
                    List<AddFlowGeneratorV2> list = Data.this.addFlowGeneratorV2;
                    // The writer is cast to RealResponseWriter to reach its writeList; any other
                    // ResponseWriter implementation fails with ClassCastException.
                    AddFgDeviceListWriter listWriter = new AddFgDeviceListWriter();
                    ((RealResponseWriter) writer).writeList(field, list, listWriter);
                }
            };
        }

        @Override
        public final boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (obj instanceof Data) {
                // Two Data objects are equal when their lists are equal element by element, which
                // relies on AddFlowGeneratorV2.equals.
                return this.addFlowGeneratorV2.equals(((Data) obj).addFlowGeneratorV2);
            }
            return false;
        }

        @Override
        public final int hashCode() {
            if (!this.hashCodeComputed) {
                // Example: an empty list has hash 1, and 1 ^ 1000003 gives 1000002.
                this.cachedHashCode = (this.addFlowGeneratorV2.hashCode() ^ 1000003);
                this.hashCodeComputed = true;
            }
            return this.cachedHashCode;
        }

        @Override
        public final String toString() {
            if (this.cachedToString == null) {
                // Built once and reused; if the list's contents change later, the cached text
                // still shows them as they were on the first call.
                this.cachedToString = androidx.fragment.app.o_2.b(new StringBuilder("Data{addFlowGeneratorV2="), this.addFlowGeneratorV2, "}");
            }
            return this.cachedToString;
        }
    }

    public static final class AddFlowGeneratorV2 {
        public final DeviceFamily deviceFamily;
        public final DeviceSeries deviceSeries;
        public volatile boolean hashCodeComputed;
        public volatile int cachedHashCode;
        public volatile String cachedToString;
        public final String typename;
        public final String serialNumber;

        public static final class Mapper implements ResponseFieldMapper<AddFlowGeneratorV2> {
            public static AddFlowGeneratorV2 mapFrom(ResponseReader reader) {
                ResponseField[] fields = AddFlowGeneratorV2.RESPONSE_FIELDS;
                String typename = reader.readString(fields[0]);
                String serialNumber = reader.readString(fields[1]);
                String deviceSeries = reader.readString(fields[2]);
                // safeValueOf is applied only to a non-null string, so an absent deviceSeries
                // stays null instead of failing.
                DeviceSeries series = deviceSeries != null ? DeviceSeries.safeValueOf(deviceSeries) : null;
                String deviceFamily = reader.readString(fields[3]);
                DeviceFamily family = deviceFamily != null ? DeviceFamily.safeValueOf(deviceFamily) : null;
                return new AddFlowGeneratorV2(typename, serialNumber, series, family);
            }

            @Override
            public final Object map(ResponseReader reader) {
                return mapFrom(reader);
            }
        }

        public static final ResponseField[] RESPONSE_FIELDS;

        static {
            // mapFrom reads by index, so the order matters: 0 typename, 1 serialNumber, 2
            // deviceSeries, 3 deviceFamily; the last two are marked optional and the first two
            // required.
            RESPONSE_FIELDS = new ResponseField[]{ResponseField.forString("__typename", "__typename", null, false), ResponseField.forString("serialNumber", "serialNumber", null, false), ResponseField.forString("deviceSeries", "deviceSeries", null, true), ResponseField.forString("deviceFamily", "deviceFamily", null, true)};
        }

        public AddFlowGeneratorV2(String typename, String serialNumber, DeviceSeries deviceSeries, DeviceFamily deviceFamily) {
            // Only typename and serialNumber are checked; series and family may be null.
            Utils.checkNotNull(typename, "__typename == null");
            this.typename = typename;
            Utils.checkNotNull(serialNumber, "serialNumber == null");
            this.serialNumber = serialNumber;
            this.deviceSeries = deviceSeries;
            this.deviceFamily = deviceFamily;
        }

        @Override
        public final boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (obj instanceof AddFlowGeneratorV2) {
                AddFlowGeneratorV2 other = (AddFlowGeneratorV2) obj;
                if (this.typename.equals(other.typename) && this.serialNumber.equals(other.serialNumber)) {
                    DeviceSeries series = this.deviceSeries;
                    // A null-aware comparison: two null series match, while a null and a non-null
                    // do not.
                    if (series == null ? other.deviceSeries == null : series.equals(other.deviceSeries)) {
                        DeviceFamily family = this.deviceFamily;
                        if (family == null ? other.deviceFamily == null : family.equals(other.deviceFamily)) {
                            return true;
                        }
                    }
                }
            }
            return false;
        }

        @Override
        public final int hashCode() {
            if (!this.hashCodeComputed) {
                // Each step xors in a field hash and multiplies by 1000003; a null series or
                // family adds 0 at its step, consistent with equals treating two nulls as equal.
                int hashCode = (((this.typename.hashCode() ^ 1000003) * 1000003) ^ this.serialNumber.hashCode()) * 1000003;
                DeviceSeries series = this.deviceSeries;
                int seriesHashCode = (hashCode ^ (series == null ? 0 : series.hashCode())) * 1000003;
                DeviceFamily family = this.deviceFamily;
                this.cachedHashCode = seriesHashCode ^ (family == null ? 0 : family.hashCode());
                this.hashCodeComputed = true;
            }
            return this.cachedHashCode;
        }

        @Override
        public final String toString() {
            if (this.cachedToString == null) {
                this.cachedToString = "AddFlowGeneratorV2{__typename=" + this.typename + ", serialNumber=" + this.serialNumber
                        + ", deviceSeries=" + this.deviceSeries + ", deviceFamily=" + this.deviceFamily + "}";
            }
            return this.cachedToString;
        }
    }

    public AddFgDeviceMutation(AddFlowGeneratorInputV2 input) {
        Utils.checkNotNull(input, "input == null");
        this.variables = new Variables(input);
    }

    @Override
    public final String operationId() {
        return "b25a1191544320b9b0b058a80422b02c61d2054a4920b8ed01d00b0e454375f0";
    }

    @Override
    public final Object wrapData(Operation.Data data) {
        // The cast throws ClassCastException if given anything other than this mutation's Data.
        return (Data) data;
    }

    @Override
    public final ResponseFieldMapper<Data> responseFieldMapper() {
        // Returns a new mapper on each call; it holds no state beyond its nested item mapper.
        return new Data.Mapper();
    }

    @Override
    public final String queryDocument() {
        // The field names in this text match the RESPONSE_FIELDS of Data and AddFlowGeneratorV2,
        // which the mappers read by index.
        return "mutation AddFgDevice($input: AddFlowGeneratorInputV2!) {\n  addFlowGeneratorV2(input: $input) {\n    __typename\n    serialNumber\n    deviceSeries\n    deviceFamily\n  }\n}";
    }

    @Override
    public final OperationName name() {
        return OPERATION_NAME;
    }

    @Override
    public final Operation.Variables variables() {
        return this.variables;
    }
}
