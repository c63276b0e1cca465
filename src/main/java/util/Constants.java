package util;

public final class Constants {
   // The service that receives commands.
   public static final String serviceClassName = agoo.AgooService.class.getName();
}
