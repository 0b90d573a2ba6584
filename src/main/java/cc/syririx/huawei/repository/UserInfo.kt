/*
 * Bundles an optional email, an optional phone and a nullable list of SocialProfile entries.
 */
package cc.syririx.huawei.repository

data class UserInfo(val email: String?, val phone: String?, val socialProfiles: List<SocialProfile>?)
