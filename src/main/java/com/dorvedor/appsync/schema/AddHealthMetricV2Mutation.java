/*
 * Describes the AddHealthMetricV2 GraphQL mutation for a client library: the query text, a fixed
 * operation id, one required input variable and the mapping of the response into Java objects.
 * Variables holds a HealthMetricDataInputV2 and writes it under input. Data.Mapper reads the
 * returned addHealthMetricV2 list, and Data's marshaller writes it back. Each list item holds
 * typename, date, metricValue and metricType, all required, and caches its hashCode and toString
 * in volatile fields after first use.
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

import types.CustomType;
import types.HealthMetricDataInputV2;
import types.HealthMetricDataInputV2Marshaller;
import types.MetricType;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class AddHealthMetricV2Mutation implements Mutation {
    public static final OperationName OPERATION_NAME = new OperationName() {
        @Override
        public String name() {
            return "AddHealthMetricV2";
        }
    };
    public final Variables variables;

    public static final class Variables extends Operation.Variables {
        /**
         * A transient map backing valueMap; the constructor puts input in it once, and it is never
         * written again.
         */
        public final transient LinkedHashMap valuesMap = new LinkedHashMap<>();
        public final HealthMetricDataInputV2 input;

        public Variables(HealthMetricDataInputV2 input) {
            this.input = input;
            this.valuesMap.put("input", input);
        }

        @Override
        public final InputFieldMarshaller marshaller() {
            return new InputFieldMarshaller() {
                @Override
                public final void marshal(InputFieldWriter writer) {
                    // The name must match $input in queryDocument, or the server will not bind the
                    // value.
                    writer.writeObject("input", new HealthMetricDataInputV2Marshaller(Variables.this.input));
                }
            };
        }

        @Override
        public final Map<String, Object> valueMap() {
            return Collections.unmodifiableMap(this.valuesMap);
        }
    }

    public static final class Data implements Operation.Data {
        public final List<AddHealthMetricV2> addHealthMetricV2;
        public volatile boolean hashCodeComputed;
        public volatile int cachedHashCode;
        public volatile String cachedToString;

        public static final class Mapper implements ResponseFieldMapper<Data> {
            public final AddHealthMetricV2.Mapper addHealthMetricV2Mapper = new AddHealthMetricV2.Mapper();

            @Override
            public final Object map(ResponseReader reader) {
                // The raw list from the reader is passed straight to Data, whose constructor
                // rejects null.
                List addHealthMetricV2List = reader.readList(Data.RESPONSE_FIELDS[0], new AddHealthMetricV2ListReader(this));
                return new Data(addHealthMetricV2List);
            }
        }

        public static final ResponseField[] RESPONSE_FIELDS;

        static {
            HashMap arguments = new HashMap<>(1);
            // The argument map makes input refer to the variable named input, not to a literal
            // value.
            arguments.put("input", MapUtils.mapOf(2, "kind", "Variable", "variableName", "input"));
            // The false flag marks the list as required, in line with the non-null check in the
            // constructor.
            RESPONSE_FIELDS = new ResponseField[]{ResponseField.forList("addHealthMetricV2", "addHealthMetricV2", Collections.unmodifiableMap(arguments), false)};
        }

        public Data(List<AddHealthMetricV2> list) {
            // After this check the list is non-null, which equals, hashCode and toString rely on.
            Utils.checkNotNull(list, "addHealthMetricV2 == null");
            this.addHealthMetricV2 = list;
        }

        @Override
        public final ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public final void marshal(ResponseWriter writer) {
                    ResponseField field = Data.RESPONSE_FIELDS[0];
                    List<AddHealthMetricV2> list = Data.this.addHealthMetricV2;
                    // writeList lives on RealResponseWriter, so a writer of another class causes a
                    // ClassCastException.
                    AddHealthMetricV2ListWriter listWriter = new AddHealthMetricV2ListWriter();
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
                return this.addHealthMetricV2.equals(((Data) obj).addHealthMetricV2);
            }
            return false;
        }

        @Override
        public final int hashCode() {
            if (!this.hashCodeComputed) {
                // The xor with 1000003 only flips bits of the list hash, so equal lists still give
                // equal hashes, matching equals.
                this.cachedHashCode = (this.addHealthMetricV2.hashCode() ^ 1000003);
                this.hashCodeComputed = true;
            }
            return this.cachedHashCode;
        }

        @Override
        public final String toString() {
            if (this.cachedToString == null) {
                this.cachedToString = androidx.fragment.app.o_2.b(new StringBuilder("Data{addHealthMetricV2="), this.addHealthMetricV2, "}");
            }
            return this.cachedToString;
        }
    }

    public static final class AddHealthMetricV2 {
        public final String date;
        public final MetricType metricType;
        public final double metricValue;
        public volatile boolean hashCodeComputed;
        public volatile int cachedHashCode;
        public volatile String cachedToString;
        public final String typename;

        public static final class Mapper implements ResponseFieldMapper<AddHealthMetricV2> {
            public static AddHealthMetricV2 mapFrom(ResponseReader reader) {
                ResponseField[] fields = AddHealthMetricV2.RESPONSE_FIELDS;
                String typename = reader.readString(fields[0]);
                // date is a custom scalar of type AWSDATE; the reader returns an object that is
                // cast to String, so a reader adapter yielding another type fails with
                // ClassCastException.
                String date = (String) reader.readCustomType((ResponseField.CustomTypeField) fields[1]);
                double metricValue = reader.readDouble(fields[2]);
                String metricType = reader.readString(fields[3]);
                // A null metricType string maps to null here and then fails the constructor's
                // non-null check, because the field is required.
                MetricType type = metricType != null ? MetricType.safeValueOf(metricType) : null;
                return new AddHealthMetricV2(typename, date, metricValue, type);
            }

            @Override
            public final Object map(ResponseReader reader) {
                return mapFrom(reader);
            }
        }

        public static final ResponseField[] RESPONSE_FIELDS;

        static {
            // Index order 0 typename, 1 date, 2 metricValue, 3 metricType matches mapFrom; all
            // four are created with the optional flag false.
            RESPONSE_FIELDS = new ResponseField[]{ResponseField.forString("__typename", "__typename", null, false), new ResponseField.CustomTypeField("date", "date", false, CustomType.AWSDATE), ResponseField.forDouble("metricValue", "metricValue", false), ResponseField.forString("metricType", "metricType", null, false)};
        }

        public AddHealthMetricV2(String typename, String date, double metricValue, MetricType metricType) {
            Utils.checkNotNull(typename, "__typename == null");
            this.typename = typename;
            Utils.checkNotNull(date, "date == null");
            this.date = date;
            // metricValue is a primitive, so it needs no null check.
            this.metricValue = metricValue;
            Utils.checkNotNull(metricType, "metricType == null");
            this.metricType = metricType;
        }

        @Override
        public final boolean equals(Object obj) {
            boolean z = true;
            if (obj == this) {
                return true;
            }
            if (obj instanceof AddHealthMetricV2) {
                AddHealthMetricV2 other = (AddHealthMetricV2) obj;
                // doubleToLongBits makes NaN equal to NaN and 0.0 differ from -0.0, the same rules
                // Double.hashCode follows, so equals and hashCode agree.
                if (!this.typename.equals(other.typename) || !this.date.equals(other.date) || Double.doubleToLongBits(this.metricValue) != Double.doubleToLongBits(other.metricValue) || !this.metricType.equals(other.metricType)) {
                    z = false;
                }
                return z;
            }
            return false;
        }

        @Override
        public final int hashCode() {
            if (!this.hashCodeComputed) {
                // The four fields are combined in RESPONSE_FIELDS order by xor and multiplication
                // by 1000003; Double.hashCode folds the 64-bit pattern into 32 bits, so a
                // metricValue of 0.0 contributes 0.
                this.cachedHashCode = (((((((this.typename.hashCode() ^ 1000003) * 1000003) ^ this.date.hashCode()) * 1000003) ^ Double.valueOf(this.metricValue).hashCode()) * 1000003) ^ this.metricType.hashCode());
                this.hashCodeComputed = true;
            }
            return this.cachedHashCode;
        }

        @Override
        public final String toString() {
            if (this.cachedToString == null) {
                // Built once on first call and reused afterwards, which is sound since every field
                // it prints is final.
                this.cachedToString = "AddHealthMetricV2{__typename=" + this.typename + ", date=" + this.date + ", metricValue="
                        + this.metricValue + ", metricType=" + this.metricType + "}";
            }
            return this.cachedToString;
        }
    }

    /**
     * A null input fails before Variables is built, so variables() always returns a Variables
     * whose input is non-null.
     */
    public AddHealthMetricV2Mutation(HealthMetricDataInputV2 input) {
        Utils.checkNotNull(input, "input == null");
        this.variables = new Variables(input);
    }

    @Override
    public final String operationId() {
        return "a063de35a5ffac53d2f7716898e7752bf36a0638737d894343ef408f97dba999";
    }

    @Override
    public final Object wrapData(Operation.Data data) {
        // The cast throws ClassCastException for any Data that is not this mutation's Data.
        return (Data) data;
    }

    @Override
    public final ResponseFieldMapper<Data> responseFieldMapper() {
        return new Data.Mapper();
    }

    @Override
    public final String queryDocument() {
        // The selected fields here must stay in step with AddHealthMetricV2.RESPONSE_FIELDS, which
        // mapFrom reads by index.
        return "mutation AddHealthMetricV2($input: HealthMetricDataInputV2!) {\n  addHealthMetricV2(input: $input) {\n    __typename\n    date\n    metricValue\n    metricType\n  }\n}";
    }

    @Override
    public final OperationName name() {
        return OPERATION_NAME;
    }

    @Override
    public final Operation.Variables variables() {
        // Returns the same Variables instance created in the constructor on every call.
        return this.variables;
    }
}
