package cc.syririx.huawei.repository

/**
 * One entry of the bundled countries.json: value is what the session's country holds and what
 * changeCountry sends; name is what the spinner shows.
 */
data class OttCountry(
    val value: String,
    val name: String
)
