package cc.syririx.huawei.repository

/**
 * A linked social account; the name says which one (google, facebook).
 */
data class SocialProfile(val name: String?)
