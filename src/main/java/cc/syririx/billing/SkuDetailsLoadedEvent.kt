package cc.syririx.billing

// Event signalling that SKU details have been loaded

class SkuDetailsLoadedEvent(
    //This class does not need any
    //parameters: it works like a sentinel
)
