/*
 * Groups ISO 3166 codes for Southeast Asian countries into two holder classes: Alphabetic with
 * three-letter strings and Numeric with short values. Each country has the same E-prefixed name in
 * both, so its two codes can be looked up side by side. Neither the outer class nor the nested
 * ones can be instantiated.
 */
package id.co.raltatec.android.common.constants;

/**
 * Constants for the famous ISO-3166 country codes
 */
public final class Iso3166 {
    
    private Iso3166() {
    }
    
    /**
     * Three-letter country codes kept as upper-case String constants.
     */
    public static final class Alphabetic {
        
        private Alphabetic() {
        }
        
        // south east asia members
        public static final String EBrunei = "BRN";
        public static final String ECambodia = "KHM";
        public static final String EEastTimor = "TMP";
        public static final String EIndonesia = "IDN";
        public static final String ELaos = "LAO";
        public static final String EMalaysia = "MYS";
        public static final String EMyanmar = "MMR";
        public static final String EPapuaNewGuinea = "PNG";
        public static final String EPhilippines = "PHL";
        public static final String ESingapore = "SGP";
        public static final String EThailand = "THA";
        public static final String EVietnam = "VNM";
        public static final String ECocosIslands = "CCK";
        public static final String EChristmasIsland = "CXR";
    }
    
    /**
     * Numeric codes are stored as short without zero padding, so EBrunei is 96 rather than the
     * three-digit text 096, and formatting to three digits is left to the caller.
     */
    public static final class Numeric {
        
        private Numeric() {
        }
        
        // south east asia members
        public static final short EBrunei = 96;
        public static final short ECambodia = 116;
        public static final short EEastTimor = 626;
        public static final short EIndonesia = 360;
        public static final short ELaos = 418;
        public static final short EMalaysia = 458;
        public static final short EMyanmar = 104;
        public static final short EPapuaNewGuinea = 598;
        public static final short EPhilippines = 608;
        public static final short ESingapore = 702;
        public static final short EThailand = 764;
        public static final short EVietnam = 704;
        public static final short ECocosIslands = 166;
        public static final short EChristmasIsland = 162;
    }
    
}
