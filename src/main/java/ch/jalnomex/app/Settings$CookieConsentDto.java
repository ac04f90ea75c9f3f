package ch.jalnomex.app;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import settings.CookieConsentDtoBuilder;

public final class Settings$CookieConsentDto extends GeneratedMessageLite implements MessageLiteOrBuilder {
   public static final int FUNCTIONALVERSION_FIELD_NUMBER = 4;
   public static final int FUNCTIONAL_FIELD_NUMBER = 1;
   public static final int MARKETINGVERSION_FIELD_NUMBER = 5;
   public static final int MARKETING_FIELD_NUMBER = 2;
   private static volatile Parser PARSER = null;
   public static final int PERFORMANCEVERSION_FIELD_NUMBER = 6;
   public static final int PERFORMANCE_FIELD_NUMBER = 3;
   private static final Settings$CookieConsentDto DEFAULT_INSTANCE = new Settings$CookieConsentDto();
   private int bitField0_;
   private int functionalVersion_;
   private boolean functional_;
   private int marketingVersion_;
   private boolean marketing_;
   private int performanceVersion_;
   private boolean performance_;

   static {
      GeneratedMessageLite.registerDefaultInstance(Settings$CookieConsentDto.class, DEFAULT_INSTANCE);
   }

   private Settings$CookieConsentDto() {
   }

   private void clearFunctional() {
      this.bitField0_ &= -2;
      this.functional_ = false;
   }

   private void clearFunctionalVersion() {
      this.bitField0_ &= -9;
      this.functionalVersion_ = 0;
   }

   private void clearMarketing() {
      this.bitField0_ &= -3;
      this.marketing_ = false;
   }

   private void clearMarketingVersion() {
      this.bitField0_ &= -17;
      this.marketingVersion_ = 0;
   }

   private void clearPerformance() {
      this.bitField0_ &= -5;
      this.performance_ = false;
   }

   private void clearPerformanceVersion() {
      this.bitField0_ &= -33;
      this.performanceVersion_ = 0;
   }

   public static void setFunctional(Settings$CookieConsentDto dto, boolean value) {
      dto.setFunctional(value);
   }

   public static Settings$CookieConsentDto getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   public static void setMarketing(Settings$CookieConsentDto dto, boolean value) {
      dto.setMarketing(value);
   }

   public static void setPerformance(Settings$CookieConsentDto dto, boolean value) {
      dto.setPerformance(value);
   }

   public static CookieConsentDtoBuilder newBuilder() {
      return (CookieConsentDtoBuilder) DEFAULT_INSTANCE.createBuilder();
   }

   public static CookieConsentDtoBuilder newBuilder(Settings$CookieConsentDto prototype) {
      return (CookieConsentDtoBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
   }

   public static Settings$CookieConsentDto parseDelimitedFrom(InputStream stream) throws IOException {
      return (Settings$CookieConsentDto)GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, stream);
   }

   public static Settings$CookieConsentDto parseDelimitedFrom(InputStream stream, ExtensionRegistryLite registry) throws IOException {
      return (Settings$CookieConsentDto)GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, stream, registry);
   }

   public static Settings$CookieConsentDto parseFrom(ByteBuffer buffer) throws InvalidProtocolBufferException {
      return (Settings$CookieConsentDto)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, buffer);
   }

   public static Settings$CookieConsentDto parseFrom(ByteBuffer buffer, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
      return (Settings$CookieConsentDto)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, buffer, registry);
   }

   public static Settings$CookieConsentDto parseFrom(ByteString data) throws InvalidProtocolBufferException {
      return (Settings$CookieConsentDto)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
   }

   public static Settings$CookieConsentDto parseFrom(ByteString data, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
      return (Settings$CookieConsentDto)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, registry);
   }

   public static Settings$CookieConsentDto parseFrom(CodedInputStream input) throws IOException {
      return (Settings$CookieConsentDto)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
   }

   public static Settings$CookieConsentDto parseFrom(CodedInputStream input, ExtensionRegistryLite registry) throws IOException {
      return (Settings$CookieConsentDto)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, registry);
   }

   public static Settings$CookieConsentDto parseFrom(InputStream stream) throws IOException {
      return (Settings$CookieConsentDto)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream);
   }

   public static Settings$CookieConsentDto parseFrom(InputStream stream, ExtensionRegistryLite registry) throws IOException {
      return (Settings$CookieConsentDto)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream, registry);
   }

   public static Settings$CookieConsentDto parseFrom(byte[] bytes) throws InvalidProtocolBufferException {
      return (Settings$CookieConsentDto)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes);
   }

   public static Settings$CookieConsentDto parseFrom(byte[] bytes, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
      return (Settings$CookieConsentDto)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes, registry);
   }

   public static Parser parser() {
      return DEFAULT_INSTANCE.getParserForType();
   }

   private void setFunctional(boolean value) {
      this.bitField0_ |= 1;
      this.functional_ = value;
   }

   private void setFunctionalVersion(int value) {
      this.bitField0_ |= 8;
      this.functionalVersion_ = value;
   }

   public static void setFunctionalVersion(Settings$CookieConsentDto dto, int value) {
      dto.setFunctionalVersion(value);
   }

   private void setMarketing(boolean value) {
      this.bitField0_ |= 2;
      this.marketing_ = value;
   }

   public static void setMarketingVersion(Settings$CookieConsentDto dto, int value) {
      dto.setMarketingVersion(value);
   }

   private void setMarketingVersion(int value) {
      this.bitField0_ |= 16;
      this.marketingVersion_ = value;
   }

   private void setPerformance(boolean value) {
      this.bitField0_ |= 4;
      this.performance_ = value;
   }

   private void setPerformanceVersion(int value) {
      this.bitField0_ |= 32;
      this.performanceVersion_ = value;
   }

   public static void setPerformanceVersion(Settings$CookieConsentDto dto, int value) {
      dto.setPerformanceVersion(value);
   }

   @Override
   public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object firstArg, Object secondArg) {
      switch (method.ordinal()) {
         case 0:
            return (byte)1;
         case 1:
         default:
            throw null;
         case 2:
            return newMessageInfo(
               DEFAULT_INSTANCE,
               "\0\u0006\0\u0001\u0001\u0006\u0006\0\0\0\u0001\u1007\0\u0002\u1007\u0001\u0003\u1007\u0002\u0004\u1004\u0003\u0005\u1004\u0004\u0006\u1004\u0005",
               new Object[]{"bitField0_", "functional_", "marketing_", "performance_", "functionalVersion_", "marketingVersion_", "performanceVersion_"}
            );
         case 3:
            return new Settings$CookieConsentDto();
         case 4:
            return new CookieConsentDtoBuilder(DEFAULT_INSTANCE);
         case 5:
            return DEFAULT_INSTANCE;
         case 6:
            Parser parser = PARSER;
            if (parser == null) {
               synchronized (Settings$CookieConsentDto.class) {
                  parser = PARSER;
                  if (parser == null) {
                     parser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                     PARSER = parser;
                  }
               }
            }

            return parser;
      }
   }

   public boolean getFunctional() {
      return this.functional_;
   }

   public int getFunctionalVersion() {
      return this.functionalVersion_;
   }

   public boolean getMarketing() {
      return this.marketing_;
   }

   public int getMarketingVersion() {
      return this.marketingVersion_;
   }

   public boolean getPerformance() {
      return this.performance_;
   }

   public int getPerformanceVersion() {
      return this.performanceVersion_;
   }

   public boolean hasFunctional() {
      boolean result;
      if ((this.bitField0_ & 1) != 0) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public boolean hasFunctionalVersion() {
      boolean result;
      if ((this.bitField0_ & 8) != 0) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public boolean hasMarketing() {
      boolean result;
      if ((this.bitField0_ & 2) != 0) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public boolean hasMarketingVersion() {
      boolean result;
      if ((this.bitField0_ & 16) != 0) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public boolean hasPerformance() {
      boolean result;
      if ((this.bitField0_ & 4) != 0) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public boolean hasPerformanceVersion() {
      boolean result;
      if ((this.bitField0_ & 32) != 0) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }
}
