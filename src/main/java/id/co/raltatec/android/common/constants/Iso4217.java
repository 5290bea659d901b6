/*
 * Holds ISO 4217 currency codes as String constants in Alphabetic and matching short constants in
 * Numeric, using the same E-prefixed name in both classes. Private constructors keep every class
 * from being instantiated.
 */
package id.co.raltatec.android.common.constants;

/**
 * Constants for the famous ISO-4217 currency code
 */
public final class Iso4217 {
    
    private Iso4217() {
    }
    
    public static final class Alphabetic {
        
        private Alphabetic() {
        }
        
        public static final String EUsd = "USD";
        public static final String EIdr = "IDR";
        public static final String ESgd = "SGD";
        public static final String EMyr = "MYR";
        public static final String EAud = "AUD";
        public static final String EBnd = "BND";
        public static final String EMmk = "MMK";
        public static final String EKhr = "KHR";
        public static final String EThb = "THB";
        public static final String ELak = "LAK";
        public static final String EVnd = "VND";
        public static final String EPhp = "PHP";
        public static final String EPgk = "PGK";
        
    }
    
    /**
     * Eleven of these values equal country numbers in Iso3166.Numeric, for example EIdr and
     * EIndonesia are both 360, so a bare short cannot tell a currency from a country. Only EUsd
     * 840 and EAud 36 have no match there.
     */
    public static final class Numeric {
        
        private Numeric() {
        }
        
        public static final short EUsd = 840;
        public static final short EIdr = 360;
        public static final short ESgd = 702;
        public static final short EMyr = 458;
        public static final short EAud = 36;
        public static final short EBnd = 96;
        public static final short EMmk = 104;
        public static final short EKhr = 116;
        public static final short EThb = 764;
        public static final short ELak = 418;
        public static final short EVnd = 704;
        public static final short EPhp = 608;
        public static final short EPgk = 598;
        
    }
    
}
