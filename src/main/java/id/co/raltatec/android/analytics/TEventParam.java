/*
 * Enumerates the canonical event parameter keys, each constant holding the wire string returned by
 * toString, with fromString resolving a key back to its constant for BaseChannel's key mapping.
 */
package id.co.raltatec.android.analytics;

/*
 * Mainspring Event Parameters.
 */
public enum TEventParam {
    /**
     * An ordinary entry: fromString returns it only for "ms_unknown" itself, and unmatched keys
     * yield null, not this constant.
     */
    KUnknown("ms_unknown"),
    KId("ms_id"),
    KType("ms_type"),
    KItemName("ms_item_name"),
    KDescription("ms_description"),
    KNumItems("ms_num_items"),
    /**
     * The wire string is "ms_max_items", which does not follow the constant name.
     */
    KNumMaxItems("ms_max_items"),
    KPrice("ms_price"),
    KCurrency("ms_currency"),
    KLevel("ms_level"),
    KMaxRating("ms_max_rating"),
    KRate("ms_rate"),
    KPaymentInfoAvailable("ms_payment_info_available"),
    KRegistrationMethod("ms_registration_method"),
    KSearchString("ms_search_string"),
    KSuccess("ms_success"),
    KMedium("ms_medium"),
    KCategory("ms_category"),
    KPosition("ms_position"),
    KChannel("ms_channel"),
    KUserId("ms_user_id"),
    KUserName("ms_user_name"),
    KEmail("ms_email"),
    KEvent("ms_event"),
    KPage("ms_page"),
    KTab("ms_tab"),
    KValue("ms_value"),
    KLabel("ms_label"),
    KLocation("ms_location"),
    KMultiIds("ms_multi_ids"),
    KServerId("ms_server_id"),
    KProductId("ms_product_id"),
    KReason("ms_reason"),
    KDatetime("ms_datetime"),
    KInGameCurrency("ms_in_game_currency"),
    KInGameValue("ms_in_game_value"),
    KBonus("ms_bonus"),
    KTitle("ms_title"),
    KDuration("ms_duration")
    ;

    private final String mValue;

    private TEventParam(String value) {
        this.mValue = value;
    }

    @Override
    public String toString() {
        return mValue;
    }

    /**
     * Same case-insensitive scan as TEvent.fromString; a string like "ms_rate" resolves here and
     * in TEvent independently, since each enum searches only its own constants.
     */
    public static TEventParam fromString(String value) {

        if (value != null) {

            for (TEventParam tp : TEventParam.values()) {
                if (value.compareToIgnoreCase(tp.toString()) == 0) {
                    return tp;
                }
            }
        }

        return null;
    }


}
