package ch.jalnomex.app;

import com.google.protobuf.d3_2;
import com.google.protobuf.j5_2;
import com.google.protobuf.n_2;
import com.google.protobuf.o4_2;
import com.google.protobuf.r3_2;
import com.google.protobuf.s_2;
import com.google.protobuf.w3_2;
import com.google.protobuf.w5_2;
import com.google.protobuf.x3_2;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import settings.CookieConsentDtoBuilder;

public final class Settings$CookieConsentDto extends x3_2 implements j5_2 {
   public static final int FUNCTIONALVERSION_FIELD_NUMBER = 4;
   public static final int FUNCTIONAL_FIELD_NUMBER = 1;
   public static final int MARKETINGVERSION_FIELD_NUMBER = 5;
   public static final int MARKETING_FIELD_NUMBER = 2;
   private static volatile w5_2 PARSER = null;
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
      x3_2.registerDefaultInstance(Settings$CookieConsentDto.class, DEFAULT_INSTANCE);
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
      return (Settings$CookieConsentDto)x3_2.parseDelimitedFrom(DEFAULT_INSTANCE, stream);
   }

   public static Settings$CookieConsentDto parseDelimitedFrom(InputStream stream, d3_2 registry) throws IOException {
      return (Settings$CookieConsentDto)x3_2.parseDelimitedFrom(DEFAULT_INSTANCE, stream, registry);
   }

   public static Settings$CookieConsentDto parseFrom(ByteBuffer buffer) throws o4_2 {
      return (Settings$CookieConsentDto)x3_2.parseFrom(DEFAULT_INSTANCE, buffer);
   }

   public static Settings$CookieConsentDto parseFrom(ByteBuffer buffer, d3_2 registry) throws o4_2 {
      return (Settings$CookieConsentDto)x3_2.parseFrom(DEFAULT_INSTANCE, buffer, registry);
   }

   public static Settings$CookieConsentDto parseFrom(n_2 data) throws o4_2 {
      return (Settings$CookieConsentDto)x3_2.parseFrom(DEFAULT_INSTANCE, data);
   }

   public static Settings$CookieConsentDto parseFrom(n_2 data, d3_2 registry) throws o4_2 {
      return (Settings$CookieConsentDto)x3_2.parseFrom(DEFAULT_INSTANCE, data, registry);
   }

   public static Settings$CookieConsentDto parseFrom(s_2 input) throws IOException {
      return (Settings$CookieConsentDto)x3_2.parseFrom(DEFAULT_INSTANCE, input);
   }

   public static Settings$CookieConsentDto parseFrom(s_2 input, d3_2 registry) throws IOException {
      return (Settings$CookieConsentDto)x3_2.parseFrom(DEFAULT_INSTANCE, input, registry);
   }

   public static Settings$CookieConsentDto parseFrom(InputStream stream) throws IOException {
      return (Settings$CookieConsentDto)x3_2.parseFrom(DEFAULT_INSTANCE, stream);
   }

   public static Settings$CookieConsentDto parseFrom(InputStream stream, d3_2 registry) throws IOException {
      return (Settings$CookieConsentDto)x3_2.parseFrom(DEFAULT_INSTANCE, stream, registry);
   }

   public static Settings$CookieConsentDto parseFrom(byte[] bytes) throws o4_2 {
      return (Settings$CookieConsentDto)x3_2.parseFrom(DEFAULT_INSTANCE, bytes);
   }

   public static Settings$CookieConsentDto parseFrom(byte[] bytes, d3_2 registry) throws o4_2 {
      return (Settings$CookieConsentDto)x3_2.parseFrom(DEFAULT_INSTANCE, bytes, registry);
   }

   public static w5_2 parser() {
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
   public final Object dynamicMethod(w3_2 method, Object firstArg, Object secondArg) {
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
            w5_2 parser = PARSER;
            if (parser == null) {
               synchronized (Settings$CookieConsentDto.class) {
                  parser = PARSER;
                  if (parser == null) {
                     parser = new r3_2();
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
