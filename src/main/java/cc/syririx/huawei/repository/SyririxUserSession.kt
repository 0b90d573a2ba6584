/*
 * Holds the values of one user session. Email, phone, country and unsendmail are var, so they can
 * be changed in place; the other fields stay fixed after construction.
 */
package cc.syririx.huawei.repository

data class SyririxUserSession(
    val server: String,
    val auto_renew: Boolean,
    val ottkey: String,
    val fps: String,
    val last_packet_id: String,
    val id: String,
    val created: String?,
    val access: Boolean,
    val access_time: String?,
    var email: String?,
    var phone: String?,
    val used_test: Boolean,
    val descr: String,
    val playlist_url: String,
    val dealer_id: String,
    var country:String?,
    val type: String?,
    val socialProfiles: List<SocialProfile>?,
    var unsendmail: String?,
    val packet_name: String?,
    val fullhd: String?,
    val devices_limit: String?
){
    /**
     * Reads only the first social profile, and returns null when socialProfiles is null or empty.
     */
    fun socialName(): String? {
        return socialProfiles?.firstOrNull()?.name
    }

    /**
     * Case-sensitive exact match on type, so a null type gives false.
     */
    fun isNew() : Boolean{
        return type == "new"
    }
}
