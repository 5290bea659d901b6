package id.co.raltatec.android.analytics;

/**
 * Mainspring user attribute keys. Each constant's string is the bundle and preference key.
 */
public enum UserAttributes {
    USER_ID("ms_user_id"),
    USER_NAME("ms_user_name"),
    USER_EMAIL("ms_user_email"),
    PRODUCT_ID("ms_product_id"),
    GAME_SERVER("ms_game_server"),
    GENDER("ms_gender"),
    AGE("ms_age")
    ;

    private final String mKey;

    UserAttributes(String value) {
        this.mKey = value;
    }

    /**
     * Channels read user attributes with toString() as the Bundle key, so changing a string here
     * changes the key every channel looks up.
     */
    @Override
    public String toString() {
        return mKey;
    }
}
