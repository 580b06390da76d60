/*
 * Holds the protobuf messages for activation and bidding. Each message keeps private fields with
 * proto3 defaults: empty strings, zero numbers, null sub-messages and empty lists. Its Builder
 * changes a private instance and build hands out a copy, so a built message never changes
 * afterwards. Encoding goes through Lite.writeTo field by field. Decoding runs
 * LiteBuilder.readAll, which passes each tag to the message's mergeField and parses sub-messages
 * recursively from their length-delimited bytes.
 */
package com.norrira.library.models.rest;

import com.norrira.proto.CodedInputStream;
import com.norrira.proto.CodedOutputStream;
import com.norrira.proto.ByteString;
import com.norrira.proto.ExtensionRegistryLite;
import com.norrira.proto.MessageLite;
import com.norrira.proto.Parser;
import com.norrira.proto.runtime.ProtoParseException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The messages the library exchanges with the ad server, encoded in the protobuf wire format
 * (proto3 rules: fields at their default value are not written). Each message is immutable and
 * made with its Builder; newBuilder, toBuilder, build, parseFrom and toByteArray follow the usual
 * generated-code names.
 */
public final class NorriraModels {

    /**
     * Only a holder of nested types; it is never instantiated.
     */
    private NorriraModels() {
    }

    /**
     * Network type of the device. Values not known to this version read as UNKNOWN.
     */
    public enum NetworkType {
        /**
         * The numbers are the wire values: writeEnum sends getNumber, and reading maps back
         * through forNumber.
         */
        UNKNOWN(0),
        CELLULAR_NETWORK_WWAN(1),
        CELLULAR_NETWORK_2G(2),
        CELLULAR_NETWORK_3G(3),
        CELLULAR_NETWORK_4G(4);

        private final int number;

        NetworkType(int number) {
            this.number = number;
        }

        /**
         * The value written to and read from the wire for this constant.
         */
        public int getNumber() {
            return number;
        }

        /**
         * Scans the five constants in order: 2 gives CELLULAR_NETWORK_2G, while 5 or -1 match none
         * and fall through.
         */
        public static NetworkType forNumber(int number) {
            for (NetworkType type : values()) {
                if (type.number == number)
                    return type;
            }
            // Reached only when no constant has the number.
            return UNKNOWN;
        }
    }

    /**
     * Shared serialization: a message writes its fields in writeTo, the rest follows from that.
     */
    private abstract static class Lite implements MessageLite, Cloneable {

        /**
         * Writes each field of the message under its field number; every other serialization
         * method below builds on this one.
         */
        @Override
        public abstract void writeTo(CodedOutputStream output);

        /**
         * Encodes the whole message just to measure it, so the cost equals a full toByteArray.
         */
        @Override
        public int getSerializedSize() {
            return toByteArray().length;
        }

        @Override
        public ByteString toByteString() {
            // Goes through toByteArray, so the message is encoded first and the bytes are then
            // copied into the ByteString.
            return ByteString.copyFrom(toByteArray());
        }

        @Override
        public byte[] toByteArray() {
            // A fresh stream for each call, so concurrent calls on the same message share no
            // buffer.
            CodedOutputStream output = new CodedOutputStream();
            writeTo(output);
            return output.toByteArray();
        }

        /**
         * No field is required in these messages, so every message counts as initialized.
         */
        @Override
        public boolean isInitialized() {
            return true;
        }

        /**
         * Object.clone copies every field by reference. Strings and sub-messages are shared, and
         * list fields still point at the original list until a subclass's copy replaces them.
         */
        Object shallowCopy() {
            try {
                return clone();
            } catch (CloneNotSupportedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Shared parsing: reads tags to the end of the input and lets the builder take each field.
     */
    private abstract static class LiteBuilder implements MessageLite.MessageLiteBuilder {

        /**
         * Takes the field of the given tag, or skips it when the number or wire type is unknown.
         */
        abstract void mergeField(int tag, CodedInputStream input) throws ProtoParseException;

        /**
         * The loop stops when readTag yields 0, which protobuf never uses as a valid tag. Scalar
         * fields that repeat overwrite each other, so the last one wins, while list fields append
         * each occurrence.
         */
        void readAll(CodedInputStream input) throws ProtoParseException {
            int tag;
            while ((tag = input.readTag()) != 0)
                mergeField(tag, input);
        }

        /**
         * This interface method declares no checked exception, so malformed input surfaces as an
         * IllegalArgumentException here; parseFrom throws ProtoParseException instead.
         */
        @Override
        public LiteBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
            // Parse errors are wrapped, so the ProtoParseException becomes the cause of the
            // IllegalArgumentException.
            try {
                readAll(input);
            } catch (ProtoParseException e) {
                throw new IllegalArgumentException(e);
            }
            // Returns the same builder, so fields already set stay unless the input carries them
            // again.
            return this;
        }

        @Override
        public boolean isInitialized() {
            // Always true for the same reason as Lite.isInitialized: there are no required fields.
            return true;
        }
    }

    /**
     * Bid request for one ad position: who asks (token, app, device, network) and what (position).
     */
    public static final class BidRequest extends Lite {

        /**
         * Each parse uses a new builder and a new stream, so the parser holds no state and can be
         * shared by all callers.
         */
        static final Parser<BidRequest> PARSER = new Parser<BidRequest>() {
            @Override
            public BidRequest parseFrom(byte[] data) throws ProtoParseException {
                // A builder over a new, empty BidRequest, so fields missing from the input keep
                // their defaults.
                Builder builder = newBuilder();
                builder.readAll(new CodedInputStream(data));
                // Malformed input throws ProtoParseException part way through, and no partial
                // message is returned.
                return builder.build();
            }
        };

        /**
         * Strings default to empty, not null, so getters on a message that never set them return
         * empty strings.
         */
        private String pversion = "";
        private String reqid = "";
        private String token = "";
        private String time = "";
        private String platform = "";
        /**
         * Sub-messages default to null, and their getters then return null, unlike the string
         * getters.
         */
        private DamPosition position;
        private DamApp app;
        private DamDevice device;
        /**
         * Starts at UNKNOWN, the constant numbered 0, which is the proto3 default.
         */
        private NetworkType network = NetworkType.UNKNOWN;

        /**
         * Private so that messages come only from newBuilder, toBuilder or parseFrom.
         */
        private BidRequest() {
        }

        /**
         * Each call starts from a new, empty message with all defaults.
         */
        public static Builder newBuilder() {
            return new Builder(new BidRequest());
        }

        /**
         * Decodes the full byte array; fields with unknown numbers are skipped rather than
         * rejected.
         */
        public static BidRequest parseFrom(byte[] data) throws ProtoParseException {
            return PARSER.parseFrom(data);
        }

        public String getPversion() {
            return pversion;
        }

        public String getReqid() {
            return reqid;
        }

        public String getToken() {
            return token;
        }

        public String getTime() {
            return time;
        }

        public String getPlatform() {
            return platform;
        }

        /**
         * Null when the request was built or parsed without field 6.
         */
        public DamPosition getPosition() {
            return position;
        }

        public DamApp getApp() {
            return app;
        }

        public DamDevice getDevice() {
            return device;
        }

        public NetworkType getNetwork() {
            return network;
        }

        @Override
        public Builder toBuilder() {
            // The builder gets its own copy, so its setters leave this message unchanged.
            return new Builder(copy());
        }

        @Override
        public Parser<BidRequest> getParserForType() {
            // The single shared parser instance, with no state kept between calls.
            return PARSER;
        }

        private BidRequest copy() {
            // A shallow copy is enough here: the fields are strings, an enum and built
            // sub-messages, and none of these can change once built.
            BidRequest copy = (BidRequest) shallowCopy();
            return copy;
        }

        @Override
        public void writeTo(CodedOutputStream output) {
            // Field numbers match the cases in mergeField: 1 to 5 are strings, 6 to 8 nested
            // messages, and 9 an enum varint.
            output.writeString(1, pversion);
            output.writeString(2, reqid);
            output.writeString(3, token);
            output.writeString(4, time);
            output.writeString(5, platform);
            output.writeMessage(6, position);
            output.writeMessage(7, app);
            output.writeMessage(8, device);
            // The enum goes out as its number, for example CELLULAR_NETWORK_4G as 4.
            output.writeEnum(9, network.getNumber());
        }

        public static final class Builder extends LiteBuilder {
            /**
             * The builder's private working instance; it is never handed out, only copies of it.
             */
            private final BidRequest message;

            private Builder(BidRequest message) {
                this.message = message;
            }

            /**
             * Setters return the builder for chaining, and a later call to the same setter
             * replaces the value.
             */
            public Builder setPversion(String value) {
                message.pversion = value;
                return this;
            }

            public Builder setReqid(String value) {
                message.reqid = value;
                return this;
            }

            public Builder setToken(String value) {
                message.token = value;
                return this;
            }

            public Builder setTime(String value) {
                message.time = value;
                return this;
            }

            public Builder setPlatform(String value) {
                message.platform = value;
                return this;
            }

            /**
             * Keeps the given message by reference; it is already built and cannot change.
             */
            public Builder setPosition(DamPosition value) {
                message.position = value;
                return this;
            }

            public Builder setApp(DamApp value) {
                message.app = value;
                return this;
            }

            public Builder setDevice(DamDevice value) {
                message.device = value;
                return this;
            }

            /**
             * Whatever constant is set is written as its number; UNKNOWN writes 0.
             */
            public Builder setNetwork(NetworkType value) {
                message.network = value;
                return this;
            }

            /**
             * Copies the working instance, so one builder can keep changing and be built again
             * without altering messages it already produced.
             */
            @Override
            public BidRequest build() {
                return message.copy();
            }

            @Override
            void mergeField(int tag, CodedInputStream input) throws ProtoParseException {
                // Each case is the tag, field << 3 | wire type. For example, field 9 as a varint
                // is 9 << 3 | 0 = 72, and field 1 as length-delimited is 8 | 2 = 10.
                switch (tag) {
                    case 1 << 3 | 2:
                        // Repeated occurrences of a string field overwrite each other, so the last
                        // one on the wire wins.
                        message.pversion = input.readString();
                        break;
                    case 2 << 3 | 2:
                        message.reqid = input.readString();
                        break;
                    case 3 << 3 | 2:
                        message.token = input.readString();
                        break;
                    case 4 << 3 | 2:
                        message.time = input.readString();
                        break;
                    case 5 << 3 | 2:
                        message.platform = input.readString();
                        break;
                    case 6 << 3 | 2:
                        // The length-delimited bytes of field 6 are parsed as a whole DamPosition;
                        // a malformed inner message throws and ends the outer parse.
                        message.position = DamPosition.parseFrom(input.readBytes());
                        break;
                    case 7 << 3 | 2:
                        message.app = DamApp.parseFrom(input.readBytes());
                        break;
                    case 8 << 3 | 2:
                        message.device = DamDevice.parseFrom(input.readBytes());
                        break;
                    case 9 << 3 | 0:
                        // Reads the varint and maps numbers it does not know to UNKNOWN instead of
                        // failing.
                        message.network = NetworkType.forNumber(input.readEnum());
                        break;
                    default:
                        // A known field number with an unexpected wire type matches no case
                        // either, so it is skipped like an unknown field.
                        input.skipField();
                }
            }
        }
    }

    /**
     * The ad position asked for: its id, the ad size in pixels and how many ads at most.
     */
    public static final class DamPosition extends Lite {

        static final Parser<DamPosition> PARSER = new Parser<DamPosition>() {
            @Override
            public DamPosition parseFrom(byte[] data) throws ProtoParseException {
                Builder builder = newBuilder();
                builder.readAll(new CodedInputStream(data));
                return builder.build();
            }
        };

        /**
         * Numeric fields start at 0 through Java's field defaults, which match the proto3 zero
         * defaults.
         */
        private String positionid = "";
        private int width;
        private int height;
        /**
         * The request carries this as a plain int32, and nothing here limits its range, so 0 and
         * negative values pass through.
         */
        private int admaxcount;
        private int actiontype;
        private int contenttype;

        private DamPosition() {
        }

        public static Builder newBuilder() {
            return new Builder(new DamPosition());
        }

        public static DamPosition parseFrom(byte[] data) throws ProtoParseException {
            return PARSER.parseFrom(data);
        }

        public String getPositionid() {
            return positionid;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public int getAdmaxcount() {
            return admaxcount;
        }

        public int getActiontype() {
            return actiontype;
        }

        public int getContenttype() {
            return contenttype;
        }

        @Override
        public Builder toBuilder() {
            // Edits on the returned builder touch a copy, never this position.
            return new Builder(copy());
        }

        @Override
        public Parser<DamPosition> getParserForType() {
            return PARSER;
        }

        private DamPosition copy() {
            DamPosition copy = (DamPosition) shallowCopy();
            return copy;
        }

        @Override
        public void writeTo(CodedOutputStream output) {
            // Field 1 is the position id as a string; fields 2 to 6 are int32 varints in the order
            // width, height, max count, action type, content type.
            output.writeString(1, positionid);
            output.writeInt32(2, width);
            output.writeInt32(3, height);
            output.writeInt32(4, admaxcount);
            output.writeInt32(5, actiontype);
            output.writeInt32(6, contenttype);
        }

        public static final class Builder extends LiteBuilder {
            private final DamPosition message;

            private Builder(DamPosition message) {
                this.message = message;
            }

            public Builder setPositionid(String value) {
                message.positionid = value;
                return this;
            }

            /**
             * Width and height are stored as given; nothing checks them against the screen or
             * against each other.
             */
            public Builder setWidth(int value) {
                message.width = value;
                return this;
            }

            public Builder setHeight(int value) {
                message.height = value;
                return this;
            }

            public Builder setAdmaxcount(int value) {
                message.admaxcount = value;
                return this;
            }

            public Builder setActiontype(int value) {
                message.actiontype = value;
                return this;
            }

            public Builder setContenttype(int value) {
                message.contenttype = value;
                return this;
            }

            @Override
            public DamPosition build() {
                // Returns a copy, and since DamPosition holds only immutable values the shallow
                // copy is complete.
                return message.copy();
            }

            @Override
            void mergeField(int tag, CodedInputStream input) throws ProtoParseException {
                // Int fields use wire type 0: width is field 2, so its tag is 2 << 3 | 0 = 16, and
                // height's is 24.
                switch (tag) {
                    case 1 << 3 | 2:
                        message.positionid = input.readString();
                        break;
                    case 2 << 3 | 0:
                        // A repeated width overwrites the earlier one, so entries 320 then 480
                        // leave width 480.
                        message.width = input.readInt32();
                        break;
                    case 3 << 3 | 0:
                        message.height = input.readInt32();
                        break;
                    case 4 << 3 | 0:
                        message.admaxcount = input.readInt32();
                        break;
                    case 5 << 3 | 0:
                        message.actiontype = input.readInt32();
                        break;
                    case 6 << 3 | 0:
                        message.contenttype = input.readInt32();
                        break;
                    default:
                        input.skipField();
                }
            }
        }
    }

    /**
     * The host app: package name, label and version name.
     */
    public static final class DamApp extends Lite {

        static final Parser<DamApp> PARSER = new Parser<DamApp>() {
            @Override
            public DamApp parseFrom(byte[] data) throws ProtoParseException {
                Builder builder = newBuilder();
                builder.readAll(new CodedInputStream(data));
                return builder.build();
            }
        };

        /**
         * Each starts empty; a builder that never sets appversion yields an empty string here, not
         * null.
         */
        private String appid = "";
        private String appname = "";
        private String appversion = "";

        private DamApp() {
        }

        public static Builder newBuilder() {
            return new Builder(new DamApp());
        }

        public static DamApp parseFrom(byte[] data) throws ProtoParseException {
            return PARSER.parseFrom(data);
        }

        public String getAppid() {
            return appid;
        }

        public String getAppname() {
            return appname;
        }

        public String getAppversion() {
            return appversion;
        }

        @Override
        public Builder toBuilder() {
            return new Builder(copy());
        }

        @Override
        public Parser<DamApp> getParserForType() {
            return PARSER;
        }

        private DamApp copy() {
            DamApp copy = (DamApp) shallowCopy();
            return copy;
        }

        @Override
        public void writeTo(CodedOutputStream output) {
            // Three string fields in order 1 to 3, whose tags on the wire are 10, 18 and 26.
            output.writeString(1, appid);
            output.writeString(2, appname);
            output.writeString(3, appversion);
        }

        public static final class Builder extends LiteBuilder {
            private final DamApp message;

            private Builder(DamApp message) {
                this.message = message;
            }

            /**
             * Setters keep the string reference as passed; copying the message is enough because
             * strings are immutable.
             */
            public Builder setAppid(String value) {
                message.appid = value;
                return this;
            }

            public Builder setAppname(String value) {
                message.appname = value;
                return this;
            }

            public Builder setAppversion(String value) {
                message.appversion = value;
                return this;
            }

            @Override
            public DamApp build() {
                // Copying is enough to isolate the result because all fields are strings.
                return message.copy();
            }

            @Override
            void mergeField(int tag, CodedInputStream input) throws ProtoParseException {
                // Only length-delimited tags are handled; for example appversion arrives as 3 << 3
                // | 2 = 26.
                switch (tag) {
                    case 1 << 3 | 2:
                        message.appid = input.readString();
                        break;
                    case 2 << 3 | 2:
                        message.appname = input.readString();
                        break;
                    case 3 << 3 | 2:
                        message.appversion = input.readString();
                        break;
                    default:
                        input.skipField();
                }
            }
        }
    }

    /**
     * The device: the id the server assigned (damid), OS version, brand, model and screen size in pixels.
     */
    public static final class DamDevice extends Lite {

        static final Parser<DamDevice> PARSER = new Parser<DamDevice>() {
            @Override
            public DamDevice parseFrom(byte[] data) throws ProtoParseException {
                Builder builder = newBuilder();
                builder.readAll(new CodedInputStream(data));
                return builder.build();
            }
        };

        /**
         * damid starts empty and changes only when setDamid is called on a builder.
         */
        private String damid = "";
        private String osversion = "";
        private String brand = "";
        private String model = "";
        /**
         * Screen sizes are plain ints in pixels, 0 until set.
         */
        private int screenwidth;
        private int screenheight;

        private DamDevice() {
        }

        public static Builder newBuilder() {
            return new Builder(new DamDevice());
        }

        public static DamDevice parseFrom(byte[] data) throws ProtoParseException {
            return PARSER.parseFrom(data);
        }

        public String getDamid() {
            return damid;
        }

        public String getOsversion() {
            return osversion;
        }

        public String getBrand() {
            return brand;
        }

        public String getModel() {
            return model;
        }

        public int getScreenwidth() {
            return screenwidth;
        }

        public int getScreenheight() {
            return screenheight;
        }

        @Override
        public Builder toBuilder() {
            // The builder edits a copy, so a new device with a damid can be built from this one
            // without touching it.
            return new Builder(copy());
        }

        @Override
        public Parser<DamDevice> getParserForType() {
            return PARSER;
        }

        private DamDevice copy() {
            DamDevice copy = (DamDevice) shallowCopy();
            return copy;
        }

        @Override
        public void writeTo(CodedOutputStream output) {
            // Four strings under fields 1 to 4, then width and height as int32 under 5 and 6.
            output.writeString(1, damid);
            output.writeString(2, osversion);
            output.writeString(3, brand);
            output.writeString(4, model);
            // int32 varints: a width of 1080 takes two bytes on the wire.
            output.writeInt32(5, screenwidth);
            output.writeInt32(6, screenheight);
        }

        public static final class Builder extends LiteBuilder {
            private final DamDevice message;

            private Builder(DamDevice message) {
                this.message = message;
            }

            public Builder setDamid(String value) {
                message.damid = value;
                return this;
            }

            public Builder setOsversion(String value) {
                message.osversion = value;
                return this;
            }

            public Builder setBrand(String value) {
                message.brand = value;
                return this;
            }

            public Builder setModel(String value) {
                message.model = value;
                return this;
            }

            public Builder setScreenwidth(int value) {
                message.screenwidth = value;
                return this;
            }

            public Builder setScreenheight(int value) {
                message.screenheight = value;
                return this;
            }

            @Override
            public DamDevice build() {
                return message.copy();
            }

            @Override
            void mergeField(int tag, CodedInputStream input) throws ProtoParseException {
                // Screen width arrives under tag 5 << 3 | 0 = 40 and height under 6 << 3 | 0 = 48.
                switch (tag) {
                    case 1 << 3 | 2:
                        message.damid = input.readString();
                        break;
                    case 2 << 3 | 2:
                        message.osversion = input.readString();
                        break;
                    case 3 << 3 | 2:
                        message.brand = input.readString();
                        break;
                    case 4 << 3 | 2:
                        message.model = input.readString();
                        break;
                    case 5 << 3 | 0:
                        message.screenwidth = input.readInt32();
                        break;
                    case 6 << 3 | 0:
                        message.screenheight = input.readInt32();
                        break;
                    default:
                        input.skipField();
                }
            }
        }
    }

    /**
     * Answer to a bid request: a response code (2 = invalid token) and the ads.
     */
    public static final class BidResponse extends Lite {

        static final Parser<BidResponse> PARSER = new Parser<BidResponse>() {
            @Override
            public BidResponse parseFrom(byte[] data) throws ProtoParseException {
                Builder builder = newBuilder();
                builder.readAll(new CodedInputStream(data));
                return builder.build();
            }
        };

        /**
         * The code the server sends in field 1, or 0 when it is absent.
         */
        private int respcode;
        /**
         * Filled by parsing or by addAdobjs in arrival order; copy gives each built message its
         * own list.
         */
        private List<Adobj> adobjs = new ArrayList<Adobj>();

        private BidResponse() {
        }

        public static Builder newBuilder() {
            return new Builder(new BidResponse());
        }

        public static BidResponse parseFrom(byte[] data) throws ProtoParseException {
            return PARSER.parseFrom(data);
        }

        public int getRespcode() {
            return respcode;
        }

        public List<Adobj> getAdobjsList() {
            // A read-only view over the message's own list, so callers cannot add or remove ads
            // through it.
            return Collections.unmodifiableList(adobjs);
        }

        @Override
        public Builder toBuilder() {
            return new Builder(copy());
        }

        @Override
        public Parser<BidResponse> getParserForType() {
            return PARSER;
        }

        private BidResponse copy() {
            BidResponse copy = (BidResponse) shallowCopy();
            // Without a new list, the built message and its builder would share one ArrayList, and
            // a later addAdobjs would change a response already built.
            copy.adobjs = new ArrayList<Adobj>(adobjs);
            return copy;
        }

        @Override
        public void writeTo(CodedOutputStream output) {
            // respcode uses tag 1 << 3 | 0 = 8, and each ad uses 2 << 3 | 2 = 18.
            output.writeInt32(1, respcode);
            // Each ad goes out as its own field-2 entry; an empty list writes nothing for this
            // field.
            for (Adobj item : adobjs)
                output.writeMessage(2, item);
        }

        public static final class Builder extends LiteBuilder {
            private final BidResponse message;

            private Builder(BidResponse message) {
                this.message = message;
            }

            public Builder setRespcode(int value) {
                message.respcode = value;
                return this;
            }

            public Builder addAdobjs(Adobj value) {
                // Appends and keeps duplicates; list order is the order of the calls.
                message.adobjs.add(value);
                return this;
            }

            @Override
            public BidResponse build() {
                return message.copy();
            }

            @Override
            void mergeField(int tag, CodedInputStream input) throws ProtoParseException {
                switch (tag) {
                    case 1 << 3 | 0:
                        message.respcode = input.readInt32();
                        break;
                    case 2 << 3 | 2:
                        // Each field-2 entry adds one ad, so a response with three entries yields
                        // a three-element list in wire order.
                        message.adobjs.add(Adobj.parseFrom(input.readBytes()));
                        break;
                    default:
                        input.skipField();
                }
            }
        }
    }

    /**
     * One ad: type (1 image, 2 icon/app), image URLs, texts, click and impression URLs, and the extra seconds it stays on screen.
     */
    public static final class Adobj extends Lite {

        static final Parser<Adobj> PARSER = new Parser<Adobj>() {
            @Override
            public Adobj parseFrom(byte[] data) throws ProtoParseException {
                Builder builder = newBuilder();
                builder.readAll(new CodedInputStream(data));
                return builder.build();
            }
        };

        /**
         * Holds the number as sent; values other than the ones the class comment names are stored
         * unchanged.
         */
        private int adtype;
        private String iconurl = "";
        private String imgpath = "";
        private String crtimgurl = "";
        private String adtitle = "";
        private String subtitle = "";
        private String adcontent = "";
        private String clkurl = "";
        private String impurl = "";
        /**
         * Impression URLs, each with its own time offset, repeated under field 10 alongside the
         * single impurl.
         */
        private List<AdImpurl> impurlset = new ArrayList<AdImpurl>();
        /**
         * A 32-bit float, written with the fixed-width wire type 5 rather than as a varint.
         */
        private float stayoffset;

        private Adobj() {
        }

        public static Builder newBuilder() {
            return new Builder(new Adobj());
        }

        public static Adobj parseFrom(byte[] data) throws ProtoParseException {
            return PARSER.parseFrom(data);
        }

        public int getAdtype() {
            return adtype;
        }

        public String getIconurl() {
            return iconurl;
        }

        public String getImgpath() {
            return imgpath;
        }

        public String getCrtimgurl() {
            return crtimgurl;
        }

        public String getAdtitle() {
            return adtitle;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getAdcontent() {
            return adcontent;
        }

        public String getClkurl() {
            return clkurl;
        }

        public String getImpurl() {
            return impurl;
        }

        public List<AdImpurl> getImpurlsetList() {
            // Read-only view; copy ensures that built messages never share this list with a
            // builder.
            return Collections.unmodifiableList(impurlset);
        }

        public float getStayoffset() {
            return stayoffset;
        }

        @Override
        public Builder toBuilder() {
            // The new builder owns a copy with its own impurlset list, so addImpurlset on it
            // leaves this ad alone.
            return new Builder(copy());
        }

        @Override
        public Parser<Adobj> getParserForType() {
            return PARSER;
        }

        private Adobj copy() {
            Adobj copy = (Adobj) shallowCopy();
            // A fresh list for each copy, so addImpurlset on a builder after build leaves the
            // built ad unchanged.
            copy.impurlset = new ArrayList<AdImpurl>(impurlset);
            return copy;
        }

        @Override
        public void writeTo(CodedOutputStream output) {
            // Fields 1 to 9 are written in number order: adtype as int32, then eight strings.
            output.writeInt32(1, adtype);
            output.writeString(2, iconurl);
            output.writeString(3, imgpath);
            output.writeString(4, crtimgurl);
            output.writeString(5, adtitle);
            output.writeString(6, subtitle);
            output.writeString(7, adcontent);
            output.writeString(8, clkurl);
            output.writeString(9, impurl);
            // One field-10 entry per impression URL, each a nested AdImpurl message.
            for (AdImpurl item : impurlset)
                output.writeMessage(10, item);
            // Float field 11 is written last, after the repeated entries.
            output.writeFloat(11, stayoffset);
        }

        public static final class Builder extends LiteBuilder {
            private final Adobj message;

            private Builder(Adobj message) {
                this.message = message;
            }

            public Builder setAdtype(int value) {
                message.adtype = value;
                return this;
            }

            public Builder setIconurl(String value) {
                message.iconurl = value;
                return this;
            }

            public Builder setImgpath(String value) {
                message.imgpath = value;
                return this;
            }

            public Builder setCrtimgurl(String value) {
                message.crtimgurl = value;
                return this;
            }

            public Builder setAdtitle(String value) {
                message.adtitle = value;
                return this;
            }

            public Builder setSubtitle(String value) {
                message.subtitle = value;
                return this;
            }

            public Builder setAdcontent(String value) {
                message.adcontent = value;
                return this;
            }

            public Builder setClkurl(String value) {
                message.clkurl = value;
                return this;
            }

            public Builder setImpurl(String value) {
                message.impurl = value;
                return this;
            }

            public Builder addImpurlset(AdImpurl value) {
                // Appends in call order, and the same AdImpurl may be added more than once.
                message.impurlset.add(value);
                return this;
            }

            public Builder setStayoffset(float value) {
                message.stayoffset = value;
                return this;
            }

            @Override
            public Adobj build() {
                return message.copy();
            }

            @Override
            void mergeField(int tag, CodedInputStream input) throws ProtoParseException {
                // Tags mix three wire types: adtype is 1 << 3 | 0 = 8, the strings use wire type 2
                // (iconurl is 18), and stayoffset is 11 << 3 | 5 = 93.
                switch (tag) {
                    case 1 << 3 | 0:
                        message.adtype = input.readInt32();
                        break;
                    case 2 << 3 | 2:
                        message.iconurl = input.readString();
                        break;
                    case 3 << 3 | 2:
                        message.imgpath = input.readString();
                        break;
                    case 4 << 3 | 2:
                        message.crtimgurl = input.readString();
                        break;
                    case 5 << 3 | 2:
                        message.adtitle = input.readString();
                        break;
                    case 6 << 3 | 2:
                        message.subtitle = input.readString();
                        break;
                    case 7 << 3 | 2:
                        message.adcontent = input.readString();
                        break;
                    case 8 << 3 | 2:
                        message.clkurl = input.readString();
                        break;
                    case 9 << 3 | 2:
                        message.impurl = input.readString();
                        break;
                    case 10 << 3 | 2:
                        // Each occurrence appends one parsed AdImpurl, keeping wire order.
                        message.impurlset.add(AdImpurl.parseFrom(input.readBytes()));
                        break;
                    case 11 << 3 | 5:
                        // Wire type 5 is the fixed 32-bit form; the same field sent with any other
                        // wire type falls to skipField.
                        message.stayoffset = input.readFloat();
                        break;
                    default:
                        input.skipField();
                }
            }
        }
    }

    /**
     * An impression URL and the extra seconds of visibility it needs before it is pinged.
     */
    public static final class AdImpurl extends Lite {

        static final Parser<AdImpurl> PARSER = new Parser<AdImpurl>() {
            @Override
            public AdImpurl parseFrom(byte[] data) throws ProtoParseException {
                Builder builder = newBuilder();
                builder.readAll(new CodedInputStream(data));
                return builder.build();
            }
        };

        /**
         * Both fields default to empty and 0.0 when absent from the input.
         */
        private String url = "";
        private float timeoffset;

        private AdImpurl() {
        }

        public static Builder newBuilder() {
            return new Builder(new AdImpurl());
        }

        public static AdImpurl parseFrom(byte[] data) throws ProtoParseException {
            return PARSER.parseFrom(data);
        }

        public String getUrl() {
            return url;
        }

        public float getTimeoffset() {
            return timeoffset;
        }

        @Override
        public Builder toBuilder() {
            return new Builder(copy());
        }

        @Override
        public Parser<AdImpurl> getParserForType() {
            return PARSER;
        }

        private AdImpurl copy() {
            AdImpurl copy = (AdImpurl) shallowCopy();
            // Both fields are plain values, so the shallow clone is already independent.
            return copy;
        }

        @Override
        public void writeTo(CodedOutputStream output) {
            output.writeString(1, url);
            // timeoffset goes under field 2 with wire type 5, so its tag is 2 << 3 | 5 = 21.
            output.writeFloat(2, timeoffset);
        }

        public static final class Builder extends LiteBuilder {
            private final AdImpurl message;

            private Builder(AdImpurl message) {
                this.message = message;
            }

            public Builder setUrl(String value) {
                message.url = value;
                return this;
            }

            public Builder setTimeoffset(float value) {
                message.timeoffset = value;
                return this;
            }

            @Override
            public AdImpurl build() {
                return message.copy();
            }

            @Override
            void mergeField(int tag, CodedInputStream input) throws ProtoParseException {
                // Only two tags are handled, 10 for the URL and 21 for the offset; anything else
                // is skipped.
                switch (tag) {
                    case 1 << 3 | 2:
                        message.url = input.readString();
                        break;
                    case 2 << 3 | 5:
                        message.timeoffset = input.readFloat();
                        break;
                    default:
                        input.skipField();
                }
            }
        }
    }

    /**
     * Answer of the device activation: the token sent with bid requests and the device id.
     */
    public static final class NorriraToken extends Lite {

        static final Parser<NorriraToken> PARSER = new Parser<NorriraToken>() {
            @Override
            public NorriraToken parseFrom(byte[] data) throws ProtoParseException {
                Builder builder = newBuilder();
                builder.readAll(new CodedInputStream(data));
                return builder.build();
            }
        };

        /**
         * Both strings default to empty, so an answer missing either field still parses and yields
         * an empty value.
         */
        private String tokenid = "";
        private String damid = "";

        private NorriraToken() {
        }

        public static Builder newBuilder() {
            return new Builder(new NorriraToken());
        }

        public static NorriraToken parseFrom(byte[] data) throws ProtoParseException {
            // Used both for the activation answer and for the saved bytes, which share the same
            // encoding.
            return PARSER.parseFrom(data);
        }

        public String getTokenid() {
            return tokenid;
        }

        public String getDamid() {
            return damid;
        }

        @Override
        public Builder toBuilder() {
            return new Builder(copy());
        }

        @Override
        public Parser<NorriraToken> getParserForType() {
            return PARSER;
        }

        private NorriraToken copy() {
            NorriraToken copy = (NorriraToken) shallowCopy();
            return copy;
        }

        @Override
        public void writeTo(CodedOutputStream output) {
            // On the wire these are tags 10 and 18, for tokenid and damid.
            output.writeString(1, tokenid);
            output.writeString(2, damid);
        }

        public static final class Builder extends LiteBuilder {
            private final NorriraToken message;

            private Builder(NorriraToken message) {
                this.message = message;
            }

            public Builder setTokenid(String value) {
                message.tokenid = value;
                return this;
            }

            public Builder setDamid(String value) {
                message.damid = value;
                return this;
            }

            @Override
            public NorriraToken build() {
                // A copy of two strings, so the built token cannot change through the builder.
                return message.copy();
            }

            @Override
            void mergeField(int tag, CodedInputStream input) throws ProtoParseException {
                switch (tag) {
                    case 1 << 3 | 2:
                        message.tokenid = input.readString();
                        break;
                    case 2 << 3 | 2:
                        message.damid = input.readString();
                        break;
                    default:
                        // Fields in an activation answer that this message does not know are
                        // skipped, so they do not make the parse fail.
                        input.skipField();
                }
            }
        }
    }
}
