package cn.galritra.agv_landscape.app.api

/**
 * Base URLs of the HTTP calls. RxHttp's generated class takes its domains from here:
 * BASE_URL_8180 is the default domain (every call without a setDomain step), BASE_URL_8185 is the
 * "BaseUrl8185" domain (robot navigation, setDomainToBaseUrl8185IfAbsent) and BASE_URL_DOWNLOAD is
 * the "BaseUrlDownload" domain (app updates, setDomainToBaseUrlDownloadIfAbsent), which is not the
 * robot. The two robot URLs stay empty until RobotConnectionStore points them at the selected
 * robot ("http://<ip>:8180" / "http://<ip>:8185"); RxHttp reads them again for every request.
 */
object NetUrl {

    var BASE_URL_8180 = ""

    var BASE_URL_8185 = ""

    // A setting: the system property agv.download.baseUrl replaces the vendor's address.
    var BASE_URL_DOWNLOAD: String = System.getProperty("agv.download.baseUrl", "http://app.vendor.example")
}
