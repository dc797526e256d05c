package com.vivo.hybrid.sdk;

/**
 * Reads a stored request parameter as the type a getter asks for; null when the stored value is
 * of another type.
 */
final class ValueConverter {
   private ValueConverter() {
   }

   /**
    * A message is kept as itself, or as the JSON text toJsonString wrote for it.
    */
   static HybridMessage toHybridMessage(Object value) {
      if (value instanceof HybridMessage) {
         return (HybridMessage) value;
      }
      if (value instanceof String) {
         return HybridMessage.fromJsonString((String) value);
      }
      return null;
   }

   static String toStringValue(Object value) {
      return value instanceof String ? (String) value : null;
   }
}
