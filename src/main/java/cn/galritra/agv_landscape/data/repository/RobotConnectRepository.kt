/*
 * Gives the app one call for each robot-side HTTP endpoint, each building a single RxHttp request
 * and returning its typed result. The request is a GET with query parameters, a JSON object body,
 * a JSON array body or a multipart form, filled from the arguments. Each method only builds the
 * request and returns an Await (or, for the settings export, a download Flow); nothing is sent
 * until the caller awaits or collects it. Request objects are turned into JSON text by a fresh
 * Gson and merged field by field into the body, while single values go in through add. Most calls
 * use RxHttp's default domain; the navigation, relocation, recharge and localization-ack calls
 * switch to the base URL named 8185, and the app version check switches to the download base URL.
 */
package cn.galritra.agv_landscape.data.repository

import cn.galritra.agv_landscape.data.request.AddRouteData
import cn.galritra.agv_landscape.data.request.AddStationData
import cn.galritra.agv_landscape.data.request.CameraCalibrationStatus
import cn.galritra.agv_landscape.data.request.CombineImageBase64Data
import cn.galritra.agv_landscape.data.request.ConnectData
import cn.galritra.agv_landscape.data.request.ContinuousDeploymentRouteData
import cn.galritra.agv_landscape.data.request.DeleteId
import cn.galritra.agv_landscape.data.request.DeviceConfigData
import cn.galritra.agv_landscape.data.request.GetMapThumbnailData
import cn.galritra.agv_landscape.data.request.LanguageData
import cn.galritra.agv_landscape.data.request.LineGuideData
import cn.galritra.agv_landscape.data.request.MapLisData
import cn.galritra.agv_landscape.data.request.MapUpdateData
import cn.galritra.agv_landscape.data.request.ModifyMapOriginData
import cn.galritra.agv_landscape.data.request.PageData
import cn.galritra.agv_landscape.data.request.ParamItemListData
import cn.galritra.agv_landscape.data.request.ParamResultOneData
import cn.galritra.agv_landscape.data.request.ParamResultThreeData
import cn.galritra.agv_landscape.data.request.ParamResultTwoData
import cn.galritra.agv_landscape.data.request.ParameterConfigThreeData
import cn.galritra.agv_landscape.data.request.ParameterConfigTwoData
import cn.galritra.agv_landscape.data.request.PasswordInfoData
import cn.galritra.agv_landscape.data.request.PreferencesStatusData
import cn.galritra.agv_landscape.data.request.RequestCameraCalibrationData
import cn.galritra.agv_landscape.data.request.RequestMultiCameraImageData
import cn.galritra.agv_landscape.data.request.ResponseCameraCalibrationData
import cn.galritra.agv_landscape.data.request.ResponseMultiCameraImageData
import cn.galritra.agv_landscape.data.request.RotateMapOriginData
import cn.galritra.agv_landscape.data.request.SavePasswordData
import cn.galritra.agv_landscape.data.request.VerifyPasswordData
import cn.galritra.agv_landscape.data.request.VirtualAreaData
import cn.galritra.agv_landscape.data.response.AMRVersion
import cn.galritra.agv_landscape.data.response.AddChargingStationData
import cn.galritra.agv_landscape.data.response.AppUpgradeInfoData
import cn.galritra.agv_landscape.data.response.BuildMapData
import cn.galritra.agv_landscape.data.response.ChangeProgramStatusData
import cn.galritra.agv_landscape.data.response.CoordinateConfigDataItem
import cn.galritra.agv_landscape.data.response.EditRouteData
import cn.galritra.agv_landscape.data.response.EditStationData
import cn.galritra.agv_landscape.data.response.EndBuilMapData
import cn.galritra.agv_landscape.data.response.InstallProcessData
import cn.galritra.agv_landscape.data.response.LaserConfigData
import cn.galritra.agv_landscape.data.response.LogExportListData
import cn.galritra.agv_landscape.data.response.LogExportProcessData
import cn.galritra.agv_landscape.data.response.MapEditOperationData
import cn.galritra.agv_landscape.data.response.MapId
import cn.galritra.agv_landscape.data.response.MapIds
import cn.galritra.agv_landscape.data.response.MapInfoData
import cn.galritra.agv_landscape.data.response.MapUpdateResponse
import cn.galritra.agv_landscape.data.response.OnlineInstallProcessRequest
import cn.galritra.agv_landscape.data.response.OnlineInstallRequest
import cn.galritra.agv_landscape.data.response.OnlineInstallResponse
import cn.galritra.agv_landscape.data.response.OnlineLatestVersionData
import cn.galritra.agv_landscape.data.response.Pose
import cn.galritra.agv_landscape.data.response.RebootData
import cn.galritra.agv_landscape.data.response.RobotConfiguratinData
import cn.galritra.agv_landscape.data.response.RobotInfoBean
import cn.galritra.agv_landscape.data.response.RobotLogBean
import cn.galritra.agv_landscape.data.response.RobotLogExportData
import cn.galritra.agv_landscape.data.response.RobotLogPostBean
import cn.galritra.agv_landscape.data.response.RoboticsPlaylData
import cn.galritra.agv_landscape.data.response.SaveAsMapData
import cn.galritra.agv_landscape.data.response.SessionUuidData
import cn.galritra.agv_landscape.data.response.SetCollisionLevelData
import cn.galritra.agv_landscape.data.response.SetCoordinateConfigData
import cn.galritra.agv_landscape.data.response.SetRoboticsPlaylData
import cn.galritra.agv_landscape.data.response.SetSimulationModeData
import cn.galritra.agv_landscape.data.response.StationInfoData
import cn.galritra.agv_landscape.data.response.StationNameData
import cn.galritra.agv_landscape.data.response.StationParamRequestData
import cn.galritra.agv_landscape.data.response.StopBuildMapBean
import cn.galritra.agv_landscape.data.response.USBUpgradeInfoData
import cn.galritra.agv_landscape.data.response.UpgradeInstallFileData
import cn.galritra.agv_landscape.data.response.UploadResponseData
import cn.galritra.agv_landscape.ui.viewmodel.envelopeParser

import com.google.gson.Gson
import com.google.gson.JsonParser

import java.io.File
import java.util.ArrayList

import kotlin.reflect.javaType
import kotlin.reflect.typeOf

import kotlinx.coroutines.flow.Flow

import rxhttp.toAwait
import rxhttp.toDownloadFlow
import rxhttp.wrapper.coroutines.Await
import rxhttp.wrapper.param.BaseRxHttp
import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.parse.SmartParser

/**
 * The opt-in is needed because typeOf(...).javaType is experimental in kotlin.reflect. Each method
 * uses it to turn a reified type such as ArrayList<StationInfoData> into a full
 * java.lang.reflect.Type. The parser therefore still sees the element type that erasure would
 * otherwise drop.
 */
@OptIn(ExperimentalStdlibApi::class)
object RobotConnectRepository {

    /**
     * Sends a GET whose appId query parameter is fixed here, unlike getOnlineLatestVersion, which
     * takes appId from its caller. setDomainToBaseUrlDownloadIfAbsent applies the download base
     * URL only when the path has no host of its own, so this check does not use the default
     * domain.
     */
    fun getLatestVersion(): Await<AppUpgradeInfoData> =
        RxHttp.get("/api/distribution/latest")
            .add("appId", "cn.robotics.agv_nologo")
            .setDomainToBaseUrlDownloadIfAbsent()
            .toAwait(BaseRxHttp.wrapResponseParser<AppUpgradeInfoData>(typeOf<AppUpgradeInfoData>().javaType))

    /**
     * The LineGuideData is serialized by Gson and addAll merges the top-level keys of that JSON
     * object into the body. The server therefore gets the object's fields directly, not nested
     * under a key, and a default Gson leaves out any field that is null.
     */
    fun postStartGuide(lineGuideData: LineGuideData): Await<String> =
        RxHttp.postJson("/api/agv/nav-goal")
            .addAll(Gson().toJson(lineGuideData))
            .setDomainToBaseUrl8185IfAbsent()
            .toAwait(BaseRxHttp.wrapResponseParser<String>(typeOf<String>().javaType))

    /**
     * Pause and resume are bare GETs with no parameters. They share the 8185 base URL with the
     * nav-goal and cancel calls, so the whole navigation sequence reaches the same host.
     */
    fun pauseNavGuide(): Await<String> =
        RxHttp.get("/api/agv/pause-nav")
            .setDomainToBaseUrl8185IfAbsent()
            .toAwait(BaseRxHttp.wrapResponseParser<String>(typeOf<String>().javaType))

    fun resumeNavGuide(): Await<String> =
        RxHttp.get("/api/agv/resume-nav")
            .setDomainToBaseUrl8185IfAbsent()
            .toAwait(BaseRxHttp.wrapResponseParser<String>(typeOf<String>().javaType))

    /**
     * Cancelling navigation is a GET despite the post prefix, and its reply is decoded as a
     * Boolean rather than the String that pause and resume return.
     */
    fun postStopGuide(): Await<Boolean> =
        RxHttp.get("/api/agv/cancel-nav")
            .setDomainToBaseUrl8185IfAbsent()
            .toAwait(BaseRxHttp.wrapResponseParser<Boolean>(typeOf<Boolean>().javaType))

    /**
     * The Pose fields become the JSON body directly. Like the navigation calls, this goes to the
     * 8185 base URL, not to the default domain that connectRobot uses.
     */
    fun postRelocation(pose: Pose): Await<Boolean> =
        RxHttp.postJson("/api/agv/relocation")
            .addAll(Gson().toJson(pose))
            .setDomainToBaseUrl8185IfAbsent()
            .toAwait(BaseRxHttp.wrapResponseParser<Boolean>(typeOf<Boolean>().javaType))

    /**
     * Connect and disconnect set no domain, so both go to RxHttp's default domain. A true result
     * is the only success signal the caller gets back.
     */
    fun connectRobot(connectData: ConnectData): Await<Boolean> =
        RxHttp.postJson("/api/dashboard/connect")
            .addAll(Gson().toJson(connectData))
            .toAwait(BaseRxHttp.wrapResponseParser<Boolean>(typeOf<Boolean>().javaType))

    fun disconnectRobot(): Await<Boolean> =
        RxHttp.get("/api/dashboard/disconnect")
            .toAwait(BaseRxHttp.wrapResponseParser<Boolean>(typeOf<Boolean>().javaType))

    /**
     * The GET carries no parameters; the reply is decoded as one RobotInfoBean.
     */
    fun getRobotInfo(): Await<RobotInfoBean> =
        RxHttp.get("/api/settings/robot-info")
            .toAwait(BaseRxHttp.wrapResponseParser<RobotInfoBean>(typeOf<RobotInfoBean>().javaType))

    /**
     * postJson with nothing added sends a JSON request with no fields. The BuildMapData reply is
     * the only typed result of the map build start.
     */
    fun startBuildMap(): Await<BuildMapData> =
        RxHttp.postJson("/api/map/build/start")
            .toAwait(BaseRxHttp.wrapResponseParser<BuildMapData>(typeOf<BuildMapData>().javaType))

    /**
     * Posts the StopBuildMapBean but decodes the reply as Any, so callers get an untyped value
     * they must inspect themselves. stopBuildMapV2 posts the same bean to the v2 path and decodes
     * it into EndBuilMapData instead.
     */
    fun stopBuildMap(buildMapBean: StopBuildMapBean): Await<Any> =
        RxHttp.postJson("/api/map/build/end")
            .addAll(Gson().toJson(buildMapBean))
            .toAwait(BaseRxHttp.wrapResponseParser<Any>(typeOf<Any>().javaType))

    /**
     * Same body as stopBuildMap; only the path and the typed result differ.
     */
    fun stopBuildMapV2(buildMapBean: StopBuildMapBean): Await<EndBuilMapData> =
        RxHttp.postJson("/api/map/v2/build/end")
            .addAll(Gson().toJson(buildMapBean))
            .toAwait(BaseRxHttp.wrapResponseParser<EndBuilMapData>(typeOf<EndBuilMapData>().javaType))

    /**
     * The id goes in as a single JSON field named mapId rather than through a wrapper object such
     * as MapId.
     */
    fun quickSaveMap(mapId: String): Await<Boolean> =
        RxHttp.postJson("/api/map/build/save")
            .add("mapId", mapId)
            .toAwait(BaseRxHttp.wrapResponseParser<Boolean>(typeOf<Boolean>().javaType))

    /**
     * The parser gets ArrayList<RobotLogBean> as its type, so Gson builds RobotLogBean elements.
     * With a raw list type, Gson would produce generic maps instead.
     */
    fun postRobotLog(robotLogPostBean: RobotLogPostBean): Await<ArrayList<RobotLogBean>> =
        RxHttp.postJson("/api/log/recent")
            .addAll(Gson().toJson(robotLogPostBean))
            .toAwait(BaseRxHttp.wrapResponseParser<ArrayList<RobotLogBean>>(typeOf<ArrayList<RobotLogBean>>().javaType))

    /**
     * The StationParamRequestData fields form the body, and the name the server produces comes
     * back in a StationNameData.
     */
    fun getGenerateName(sprd: StationParamRequestData): Await<StationNameData> =
        RxHttp.postJson("/api/map/station/generate")
            .addAll(Gson().toJson(sprd))
            .toAwait(BaseRxHttp.wrapResponseParser<StationNameData>(typeOf<StationNameData>().javaType))

    /**
     * namsStr is sent under the JSON key name, and the reply is only a success flag.
     */
    fun deleteStationName(namsStr: String): Await<Boolean> =
        RxHttp.postJson("/api/map/station/delete-name")
            .add("name", namsStr)
            .toAwait(BaseRxHttp.wrapResponseParser<Boolean>(typeOf<Boolean>().javaType))

    /**
     * Adds one station from the AddStationData fields; addChargingStation posts to a separate
     * add-cp path.
     */
    fun postAddStation(addStationData: AddStationData): Await<Boolean> =
        RxHttp.postJson("/api/map/station/add")
            .addAll(Gson().toJson(addStationData))
            .toAwait(BaseRxHttp.wrapResponseParser<Boolean>(typeOf<Boolean>().javaType))

    /**
     * Both getStationList overloads post to /api/map/stations and decode the same list type. This
     * one sends no fields, while the other sends the serialized MapId as the body.
     */
    fun getStationList(): Await<ArrayList<StationInfoData>> =
        RxHttp.postJson("/api/map/stations")
            .toAwait(BaseRxHttp.wrapResponseParser<ArrayList<StationInfoData>>(typeOf<ArrayList<StationInfoData>>().javaType))

    /**
     * The MapId fields are merged into the body at the top level, the same way startSessionMap
     * sends a MapId.
     */
    fun getStationList(mapId: MapId): Await<ArrayList<StationInfoData>> =
        RxHttp.postJson("/api/map/stations")
            .addAll(Gson().toJson(mapId))
            .toAwait(BaseRxHttp.wrapResponseParser<ArrayList<StationInfoData>>(typeOf<ArrayList<StationInfoData>>().javaType))

    /**
     * Adds a single route. batchAddRoute sends many EditRouteData at once as a JSON array instead.
     */
    fun postAddRoute(addRouteData: AddRouteData): Await<Boolean> =
        RxHttp.postJson("/api/map/path/add")
            .addAll(Gson().toJson(addRouteData))
            .toAwait(BaseRxHttp.wrapResponseParser<Boolean>(typeOf<Boolean>().javaType))

    /**
     * The ContinuousDeploymentRouteData fields form the body, and the reply is a Boolean success
     * flag.
     */
    fun connectRouteByOrder(data: ContinuousDeploymentRouteData): Await<Boolean> =
        RxHttp.postJson("/api/map/path/connect-by-order")
            .addAll(Gson().toJson(data))
            .toAwait(BaseRxHttp.wrapResponseParser<Boolean>(typeOf<Boolean>().javaType))

    /**
     * deleteMapRoute and deleteMapStation take the same DeleteId body and differ only in path, so
     * the id's meaning depends on which function is called.
     */
    fun deleteMapRoute(deleteId: DeleteId): Await<Boolean> =
        RxHttp.postJson("/api/map/path/delete")
            .addAll(Gson().toJson(deleteId))
            .toAwait(BaseRxHttp.wrapResponseParser<Boolean>(typeOf<Boolean>().javaType))

    fun deleteMapStation(deleteId: DeleteId): Await<Boolean> =
        RxHttp.postJson("/api/map/station/delete")
            .addAll(Gson().toJson(deleteId))
            .toAwait(BaseRxHttp.wrapResponseParser<Boolean>(typeOf<Boolean>().javaType))

    /**
     * Written with a block body, but it builds and returns its request the same way as the
     * expression-bodied calls around it.
     */
    fun editMapStation(editStationData: EditStationData): Await<Boolean> {
        return RxHttp.postJson("/api/map/station/edit")
            .addAll(Gson().toJson(editStationData))
            .toAwait(BaseRxHttp.wrapResponseParser<Boolean>(typeOf<Boolean>().javaType))
    }

    /**
     * Posts one edited route. batchAddRoute reuses EditRouteData as the element type of its array.
     */
    fun editMapRoute(editRouteData: EditRouteData): Await<Boolean> =
        RxHttp.postJson("/api/map/path/edit")
            .addAll(Gson().toJson(editRouteData))
            .toAwait(BaseRxHttp.wrapResponseParser<Boolean>(typeOf<Boolean>().javaType))
    /**
     * This hits /api/map/list and parses the page's records as MapInfoData. getMapListData takes
     * the same PageData but hits /api/map/list-all and parses MapLisData.
     */
    fun getMapList(pageData: PageData): Await<ArrayList<MapInfoData>> =
        RxHttp.postJson("/api/map/list")
            .addAll(Gson().toJson(pageData))
            .toAwait(envelopeParser<ArrayList<MapInfoData>>(typeOf<ArrayList<MapInfoData>>().javaType))

    /**
     * Deletes one map by DeleteId. deleteMapList deletes several through MapIds on the
     * batch-delete path.
     */
    fun deleteMap(deleteId: DeleteId): Await<Boolean> =
        RxHttp.postJson("/api/map/delete")
            .addAll(Gson().toJson(deleteId))
            .toAwait(BaseRxHttp.wrapResponseParser<Boolean>(typeOf<Boolean>().javaType))

    /**
     * Reuses the DeleteId type as the body for applying a map, so the same id object can drive
     * both delete and apply.
     */
    fun applyMap(deleteId: DeleteId): Await<Boolean> =
        RxHttp.postJson("/api/map/apply")
            .addAll(Gson().toJson(deleteId))
            .toAwait(BaseRxHttp.wrapResponseParser<Boolean>(typeOf<Boolean>().javaType))

    /**
     * upadateMap and updateMapWithResponse post the same MapUpdateData to the same path. This one
     * decodes a Boolean through wrapResponseParser.
     */
    fun upadateMap(mapUpdateData: MapUpdateData): Await<Boolean> =
        RxHttp.postJson("/api/map/update")
            .addAll(Gson().toJson(mapUpdateData))
            .toAwait(BaseRxHttp.wrapResponseParser<Boolean>(typeOf<Boolean>().javaType))

    /**
     * Uses SmartParser.wrap instead of wrapResponseParser to decode a MapUpdateResponse. A reply
     * that suits one of the two update calls is handled by a different parser in the other.
     */
    fun updateMapWithResponse(mapUpdateData: MapUpdateData): Await<MapUpdateResponse> =
        RxHttp.postJson("/api/map/update")
            .addAll(Gson().toJson(mapUpdateData))
            .toAwait(SmartParser.wrap<MapUpdateResponse>(typeOf<MapUpdateResponse>().javaType))

    /**
     * Moves the map origin from the ModifyMapOriginData fields. rotateMapOrigin posts to the
     * sibling rotate path.
     */
    fun modifyMapOrigin(data: ModifyMapOriginData): Await<Boolean> =
        RxHttp.postJson("/api/map/origin/update")
            .addAll(Gson().toJson(data))
            .toAwait(BaseRxHttp.wrapResponseParser<Boolean>(typeOf<Boolean>().javaType))

    fun rotateMapOrigin(data: RotateMapOriginData): Await<Boolean> =
        RxHttp.postJson("/api/map/origin/rotate")
            .addAll(Gson().toJson(data))
            .toAwait(BaseRxHttp.wrapResponseParser<Boolean>(typeOf<Boolean>().javaType))

    /**
     * mapId defaults to empty. For example, postEmbellishMap(img) and postEmbellishMap(img, " ")
     * both pass null for the map id, while postEmbellishMap(img, "m1") passes "m1".
     */
    fun postEmbellishMap(mapResult: String, mapId: String = ""): Await<Boolean> =
        RxHttp.postJson("/api/map/embellish")
            .apply {
                // ifBlank turns an empty or whitespace-only id into null, and a default Gson omits
                // null fields, so the body then carries no map id entry at all. apply returns the
                // same builder, so toAwait chains onto it.
                addAll(Gson().toJson(CombineImageBase64Data(mapResult, mapId.ifBlank { null })))
            }
            .toAwait(BaseRxHttp.wrapResponseParser<Boolean>(typeOf<Boolean>().javaType))

    /**
     * Builds CombineImageBase64Data from the image string alone, with no map id argument, and
     * decodes the new map's details as SaveAsMapData.
     */
    fun postSaveAsMap(mapResult: String): Await<SaveAsMapData> =
        RxHttp.postJson("/api/map/save-as")
            .addAll(Gson().toJson(CombineImageBase64Data(mapResult)))
            .toAwait(BaseRxHttp.wrapResponseParser<SaveAsMapData>(typeOf<SaveAsMapData>().javaType))

    /**
     * All virtual-area changes in the VirtualAreaData go in one request to the batch-edit path,
     * and the reply is a single Boolean.
     */
    fun postEditArea(virtualAreaData: VirtualAreaData): Await<Boolean> =
        RxHttp.postJson("/api/map/virtual-area/batch-edit")
            .addAll(Gson().toJson(virtualAreaData))
            .toAwait(BaseRxHttp.wrapResponseParser<Boolean>(typeOf<Boolean>().javaType))

    /**
     * diskType is sent as a query parameter of the GET, and the reply lists what is found as
     * USBUpgradeInfoData.
     */
    fun getUsbDiskList(diskType: String): Await<USBUpgradeInfoData> =
        RxHttp.get("/api/update/disk/list")
            .add("diskType", diskType)
            .toAwait(BaseRxHttp.wrapResponseParser<USBUpgradeInfoData>(typeOf<USBUpgradeInfoData>().javaType))

    /**
     * Starts an install from a USB disk using the UpgradeInstallFileData fields as the body.
     */
    fun installFromUsbDisk(upgradeInstallFileData: UpgradeInstallFileData): Await<Boolean> =
        RxHttp.postJson("/api/update/disk/install")
            .addAll(Gson().toJson(upgradeInstallFileData))
            .toAwait(BaseRxHttp.wrapResponseParser<Boolean>(typeOf<Boolean>().javaType))

    /**
     * Takes the same UpgradeInstallFileData type as installFromUsbDisk, so progress is asked for
     * with the same description of the file. getOnlineInstallProcess decodes into the same
     * InstallProcessData.
     */
    fun getInstallProcess(upgradeInstallFileData: UpgradeInstallFileData): Await<InstallProcessData> =
        RxHttp.postJson("/api/update/disk/install-process")
            .addAll(Gson().toJson(upgradeInstallFileData))
            .toAwait(BaseRxHttp.wrapResponseParser<InstallProcessData>(typeOf<InstallProcessData>().javaType))

    /**
     * type is a query parameter, so the progress returned is for that export type only.
     */
    fun getLogExportProcess(type: String): Await<LogExportProcessData> =
        RxHttp.get("/api/log/export-process")
            .add("type", type)
            .toAwait(BaseRxHttp.wrapResponseParser<LogExportProcessData>(typeOf<LogExportProcessData>().javaType))

    /**
     * A parameterless GET whose reply is decoded as AMRVersion.
     */
    fun getCurrentVersion(): Await<AMRVersion> =
        RxHttp.get("/api/update/current-version")
            .toAwait(BaseRxHttp.wrapResponseParser<AMRVersion>(typeOf<AMRVersion>().javaType))

    /**
     * The RebootData fields form the body of the reboot request.
     */
    fun restartSystem(rebootData: RebootData): Await<Boolean> =
        RxHttp.postJson("/api/settings/reboot")
            .addAll(Gson().toJson(rebootData))
            .toAwait(BaseRxHttp.wrapResponseParser<Boolean>(typeOf<Boolean>().javaType))

    /**
     * Lists the disks available for log export as LogExportListData, using the same parameterless
     * GET shape as getCurrentVersion.
     */
    fun getUsbDriveList(): Await<LogExportListData> =
        RxHttp.get("/api/log/disk-info")
            .toAwait(BaseRxHttp.wrapResponseParser<LogExportListData>(typeOf<LogExportListData>().javaType))

    /**
     * Sends a multipart form in which every file is added under the same part name, file, and path
     * goes in as a text field. With an empty list, only path is sent.
     */
    fun uploadLogToUSB(files: List<File>, path: String): Await<UploadResponseData> {
        return RxHttp.postForm("/api/log/export-app-log")
            .addFiles("file", files)
            .add("path", path)
            .toAwait(BaseRxHttp.wrapResponseParser<UploadResponseData>(typeOf<UploadResponseData>().javaType))
    }

    /**
     * Unlike uploadLogToUSB, this sends no files, only the RobotLogExportData fields as JSON. Both
     * decode the reply as UploadResponseData.
     */
    fun exportRobotLogToUSB(robotLogExportData: RobotLogExportData): Await<UploadResponseData> {
        return RxHttp.postJson("/api/log/export-arcs-agvc-log")
            .addAll(Gson().toJson(robotLogExportData))
            .toAwait(BaseRxHttp.wrapResponseParser<UploadResponseData>(typeOf<UploadResponseData>().javaType))
    }

    /**
     * The LanguageData fields form the body, and the reply is a Boolean success flag.
     */
    fun setLanguage(languageData: LanguageData): Await<Boolean> {
        return RxHttp.postJson("/api/settings/language")
            .addAll(Gson().toJson(languageData))
            .toAwait(BaseRxHttp.wrapResponseParser<Boolean>(typeOf<Boolean>().javaType))
    }

    /**
     * The parser is given MutableList<String>. MutableList and List both map to java.util.List, so
     * the declared List<String> result still matches.
     */
    fun getAgvControlVersionList(): Await<List<String>> {
        return RxHttp.get("/api/update/software-version-list")
            .toAwait(BaseRxHttp.wrapResponseParser<List<String>>(typeOf<MutableList<String>>().javaType))
    }

    /**
     * versionStr goes in as the JSON field version; the uninstall call sends the same single field
     * to a different path.
     */
    fun selectAgvControlVersion(versionStr: String): Await<Boolean> {
        return RxHttp.postJson("/api/update/switch-software-version")
            .add("version", versionStr)
            .toAwait(BaseRxHttp.wrapResponseParser<Boolean>(typeOf<Boolean>().javaType))
    }

    fun uninstallAgvControlVersion(versionStr: String): Await<Boolean> {
        return RxHttp.postJson("/api/update/uninstall-software-version")
            .add("version", versionStr)
            .toAwait(BaseRxHttp.wrapResponseParser<Boolean>(typeOf<Boolean>().javaType))
    }

    /**
     * All three getSettingsConfig variants post to /api/settings/config. This one sends no fields,
     * and each variant decodes the reply into its own row type, so the caller must pick the
     * variant whose row type matches the request it sends.
     */
    fun getSettingsConfigOne(): Await<List<ParamResultOneData>> {
        return RxHttp.postJson("/api/settings/config")
            .toAwait(BaseRxHttp.wrapResponseParser<List<ParamResultOneData>>(typeOf<MutableList<ParamResultOneData>>().javaType))
    }

    /**
     * Posts the ParameterConfigTwoData fields and reads the rows as ParamResultTwoData.
     */
    fun getSettingsConfigTwo(parameterConfigTwoData: ParameterConfigTwoData): Await<List<ParamResultTwoData>> {
        return RxHttp.postJson("/api/settings/config")
            .addAll(Gson().toJson(parameterConfigTwoData))
            .toAwait(BaseRxHttp.wrapResponseParser<List<ParamResultTwoData>>(typeOf<MutableList<ParamResultTwoData>>().javaType))
    }

    /**
     * Posts the ParameterConfigThreeData fields and reads the rows as ParamResultThreeData.
     */
    fun getSettingsConfigThree(parameterConfigThreeData: ParameterConfigThreeData): Await<List<ParamResultThreeData>> {
        return RxHttp.postJson("/api/settings/config")
            .addAll(Gson().toJson(parameterConfigThreeData))
            .toAwait(BaseRxHttp.wrapResponseParser<List<ParamResultThreeData>>(typeOf<MutableList<ParamResultThreeData>>().javaType))
    }

    /**
     * Sends the edited parameter list. The parameterless refresh call below posts to its own path
     * and is a separate request.
     */
    fun setSettingsConfig(paramItemListData: ParamItemListData): Await<Boolean> {
        return RxHttp.postJson("/api/settings/config/edit")
            .addAll(Gson().toJson(paramItemListData))
            .toAwait(BaseRxHttp.wrapResponseParser<Boolean>(typeOf<Boolean>().javaType))
    }

    /**
     * An empty JSON post; the reply is a Boolean success flag.
     */
    fun refreshSetSettingsConfig(): Await<Boolean> {
        return RxHttp.postJson("/api/settings/refresh-agv-controller-params")
            .toAwait(BaseRxHttp.wrapResponseParser<Boolean>(typeOf<Boolean>().javaType))
    }

    /**
     * nameStr is sent under the JSON key name, the same key that deleteStationName uses.
     */
    fun setAGVName(nameStr: String): Await<Boolean> {
        return RxHttp.postJson("/api/settings/agv-name")
            .add("name", nameStr)
            .toAwait(BaseRxHttp.wrapResponseParser<Boolean>(typeOf<Boolean>().javaType))
    }

    /**
     * The map file goes up as a multipart part named file, with no other fields.
     */
    fun importMap(file: File): Await<Boolean> {
        return RxHttp.postForm("/api/map/import")
            .addFile("file", file)
            .toAwait(BaseRxHttp.wrapResponseParser<Boolean>(typeOf<Boolean>().javaType))
    }

    /**
     * A parameterless GET whose reply is decoded as LaserConfigData.
     */
    fun getLaserConfig(): Await<LaserConfigData> {
        return RxHttp.get("/api/settings/laser-config")
            .toAwait(BaseRxHttp.wrapResponseParser<LaserConfigData>(typeOf<LaserConfigData>().javaType))
    }

    /**
     * Start, cancel and start-calibration are all empty JSON posts that return only a Boolean, so
     * progress must be read through other calls.
     */
    fun startCollectCalibrationData(): Await<Boolean> {
        return RxHttp.postJson("/api/settings/start-collect-calibration-data")
            .toAwait(BaseRxHttp.wrapResponseParser<Boolean>(typeOf<Boolean>().javaType))
    }

    fun cancelCollectCalibrationData(): Await<Boolean> {
        return RxHttp.postJson("/api/settings/cancel-collect-calibration-data")
            .toAwait(BaseRxHttp.wrapResponseParser<Boolean>(typeOf<Boolean>().javaType))
    }

    fun laserStartCalibration(): Await<Boolean> {
        return RxHttp.postJson("/api/settings/start-calibration")
            .toAwait(BaseRxHttp.wrapResponseParser<Boolean>(typeOf<Boolean>().javaType))
    }

    /**
     * snCode is sent as one JSON field of the same name.
     */
    fun writeSnCode(snCode: String): Await<Boolean> {
        return RxHttp.postJson("/api/settings/sn-code")
            .add("snCode", snCode)
            .toAwait(BaseRxHttp.wrapResponseParser<Boolean>(typeOf<Boolean>().javaType))
    }

    /**
     * Sends the RequestCameraCalibrationData fields and decodes the image reply into
     * ResponseCameraCalibrationData.
     */
    fun getCameraCaliImage(requestCameraCalibrationData: RequestCameraCalibrationData): Await<ResponseCameraCalibrationData> {
        return RxHttp.postJson("/api/settings/getImageWithBoundingBox")
            .addAll(Gson().toJson(requestCameraCalibrationData))
            .toAwait(BaseRxHttp.wrapResponseParser<ResponseCameraCalibrationData>(typeOf<ResponseCameraCalibrationData>().javaType))
    }

    /**
     * Same request pattern as getCameraCaliImage, on its own path and with its own request and
     * response types.
     */
    fun getMultiCameraImage(requestMultiCameraImageData: RequestMultiCameraImageData): Await<ResponseMultiCameraImageData> {
        return RxHttp.postJson("/api/settings/getMultiCameraImage")
            .addAll(Gson().toJson(requestMultiCameraImageData))
            .toAwait(BaseRxHttp.wrapResponseParser<ResponseMultiCameraImageData>(typeOf<ResponseMultiCameraImageData>().javaType))
    }

    /**
     * A GET that returns only a Boolean. Calibration state is read separately through
     * getCameraCaliImageStatus.
     */
    fun startCameraCaliImage(): Await<Boolean> {
        return RxHttp.get("/api/settings/runHandEyeCalibScript")
            .toAwait(BaseRxHttp.wrapResponseParser<Boolean>(typeOf<Boolean>().javaType))
    }

    /**
     * A parameterless GET whose reply is decoded into CameraCalibrationStatus.
     */
    fun getCameraCaliImageStatus(): Await<CameraCalibrationStatus> {
        return RxHttp.get("/api/settings/getHandEyeCalibStatus")
            .toAwait(BaseRxHttp.wrapResponseParser<CameraCalibrationStatus>(typeOf<CameraCalibrationStatus>().javaType))
    }

    /**
     * Reads the default payload as RoboticsPlaylData. controlArcsPowerOn takes the separate
     * SetRoboticsPlaylData type as its body.
     */
    fun getRoboticsDefaultPayload(): Await<RoboticsPlaylData> {
        return RxHttp.get("/api/arcs/charge/default-payload")
            .toAwait(BaseRxHttp.wrapResponseParser<RoboticsPlaylData>(typeOf<RoboticsPlaylData>().javaType))
    }

    /**
     * A parameterless GET on the charge path; the reply is decoded as RobotConfiguratinData.
     */
    fun getCurrentRobotConfig(): Await<RobotConfiguratinData> {
        return RxHttp.get("/api/arcs/charge/current-robot-config")
            .toAwait(BaseRxHttp.wrapResponseParser<RobotConfiguratinData>(typeOf<RobotConfiguratinData>().javaType))
    }

    /**
     * Power-on is the only one of the three charge control calls that carries a body; power-off
     * and start-up are bare GETs.
     */
    fun controlArcsPowerOn(customSetRoboticsPlaylData: SetRoboticsPlaylData): Await<Boolean> {
        return RxHttp.postJson("/api/arcs/charge/power-on")
            .addAll(Gson().toJson(customSetRoboticsPlaylData))
            .toAwait(BaseRxHttp.wrapResponseParser<Boolean>(typeOf<Boolean>().javaType))
    }

    fun controlArcsPowerOff(): Await<Boolean> {
        return RxHttp.get("/api/arcs/charge/power-off")
            .toAwait(BaseRxHttp.wrapResponseParser<Boolean>(typeOf<Boolean>().javaType))
    }

    fun controlArcsStartUp(): Await<Boolean> {
        return RxHttp.get("/api/arcs/charge/start-up")
            .toAwait(BaseRxHttp.wrapResponseParser<Boolean>(typeOf<Boolean>().javaType))
    }

    /**
     * The SetSimulationModeData fields form the body of a JSON post on the charge path.
     */
    fun setSimulationMode(setSimulationModeData: SetSimulationModeData): Await<Boolean> {
        return RxHttp.postJson("/api/arcs/charge/set-simulation-mode")
            .addAll(Gson().toJson(setSimulationModeData))
            .toAwait(BaseRxHttp.wrapResponseParser<Boolean>(typeOf<Boolean>().javaType))
    }

    /**
     * Unlike the add calls elsewhere, addJsonElement treats type as JSON text to be parsed into
     * the body, not as a plain string value.
     */
    fun getPasswordInfo(type: String): Await<PasswordInfoData> {
        return RxHttp.postJson("/api/arcs/setting/password/info")
            .addJsonElement("type", type)
            .toAwait(BaseRxHttp.wrapResponseParser<PasswordInfoData>(typeOf<PasswordInfoData>().javaType))
    }

    /**
     * Save and verify each send their own request type as the JSON body and return a Boolean.
     */
    fun savePasswordInfo(savePasswordData: SavePasswordData): Await<Boolean> {
        return RxHttp.postJson("/api/arcs/setting/password/save")
            .addAll(Gson().toJson(savePasswordData))
            .toAwait(BaseRxHttp.wrapResponseParser<Boolean>(typeOf<Boolean>().javaType))
    }

    fun verifyPasswordInfo(verifyPasswordData: VerifyPasswordData): Await<Boolean> {
        return RxHttp.postJson("/api/arcs/setting/password/verify")
            .addAll(Gson().toJson(verifyPasswordData))
            .toAwait(BaseRxHttp.wrapResponseParser<Boolean>(typeOf<Boolean>().javaType))
    }

    /**
     * A bare GET that returns only a success flag.
     */
    fun cleanRuntimeData(): Await<Boolean> {
        return RxHttp.get("/api/settings/cleanRuntimeData")
            .toAwait(BaseRxHttp.wrapResponseParser<Boolean>(typeOf<Boolean>().javaType))
    }

    /**
     * addChargingStation and addUpdateChargingStation post the same body to the same add-cp path.
     * This one decodes the reply as a Boolean.
     */
    fun addChargingStation(addChargingStationData: AddChargingStationData): Await<Boolean> {
        return RxHttp.postJson("/api/map/station/add-cp")
            .addAll(Gson().toJson(addChargingStationData))
            .toAwait(BaseRxHttp.wrapResponseParser<Boolean>(typeOf<Boolean>().javaType))
    }

    /**
     * Decodes the same add-cp reply as StationInfoData, giving the caller the station record
     * rather than a flag.
     */
    fun addUpdateChargingStation(addChargingStationData: AddChargingStationData): Await<StationInfoData> {
        return RxHttp.postJson("/api/map/station/add-cp")
            .addAll(Gson().toJson(addChargingStationData))
            .toAwait(BaseRxHttp.wrapResponseParser<StationInfoData>(typeOf<StationInfoData>().javaType))
    }

    /**
     * The ChangeProgramStatusData fields form the body, and the reply is a Boolean.
     */
    fun setProgramStatus(changeProgramStatusData: ChangeProgramStatusData): Await<Boolean> {
        return RxHttp.postJson("/api/arcs/setting/runtime/status")
            .addAll(Gson().toJson(changeProgramStatusData))
            .toAwait(BaseRxHttp.wrapResponseParser<Boolean>(typeOf<Boolean>().javaType))
    }

    /**
     * Sets the level from SetCollisionLevelData. getCollisionLevel reads it back as a bare Int.
     */
    fun setCollisionLevel(levelData: SetCollisionLevelData): Await<Boolean> {
        return RxHttp.postJson("/api/arcs/setting/collision-level/set")
            .addAll(Gson().toJson(levelData))
            .toAwait(BaseRxHttp.wrapResponseParser<Boolean>(typeOf<Boolean>().javaType))
    }

    /**
     * The reply is decoded straight into an Int, with no wrapper object.
     */
    fun getCollisionLevel(): Await<Int> {
        return RxHttp.get("/api/arcs/setting/collision-level/info")
            .toAwait(BaseRxHttp.wrapResponseParser<Int>(typeOf<Int>().javaType))
    }

    /**
     * A bare GET that returns only a success flag.
     */
    fun setReleaseProtectiveStop(): Await<Boolean> {
        return RxHttp.get("/api/arcs/setting/set-unlock-protective-stop")
            .toAwait(BaseRxHttp.wrapResponseParser<Boolean>(typeOf<Boolean>().javaType))
    }

    /**
     * hasDefined is always sent as the query value true, so the GET asks for the config with that
     * flag set.
     */
    fun getCoordinateConfig(): Await<ArrayList<CoordinateConfigDataItem>> {
        return RxHttp.get("/api/arcs/move/coordinate/config")
            .add("hasDefined", true)
            .toAwait(BaseRxHttp.wrapResponseParser<ArrayList<CoordinateConfigDataItem>>(typeOf<ArrayList<CoordinateConfigDataItem>>().javaType))
    }

    /**
     * The SetCoordinateConfigData fields are posted to /api/arcs/move/setting, which is not the
     * path that getCoordinateConfig reads from.
     */
    fun setCoordinateConfig(setCoordinateConfigData: SetCoordinateConfigData): Await<Boolean> {
        return RxHttp.postJson("/api/arcs/move/setting")
            .addAll(Gson().toJson(setCoordinateConfigData))
            .toAwait(BaseRxHttp.wrapResponseParser<Boolean>(typeOf<Boolean>().javaType))
    }

    /**
     * Decodes through wrapResponseParser, while getMapList, which posts the same PageData, uses
     * envelopeParser.
     */
    fun getMapListData(pageData: PageData): Await<ArrayList<MapLisData>> {
        return RxHttp.postJson("/api/map/list-all")
            .addAll(Gson().toJson(pageData))
            .toAwait(BaseRxHttp.wrapResponseParser<ArrayList<MapLisData>>(typeOf<ArrayList<MapLisData>>().javaType))
    }

    /**
     * The thumbnail comes back as a plain String.
     */
    fun getMapThumbnailData(getMapThumbnailData: GetMapThumbnailData): Await<String> {
        return RxHttp.postJson("/api/map/thumbnail")
            .addAll(Gson().toJson(getMapThumbnailData))
            .toAwait(BaseRxHttp.wrapResponseParser<String>(typeOf<String>().javaType))
    }

    /**
     * The MapIds fields form the body of a single batch-delete request.
     */
    fun deleteMapList(mapIds: MapIds): Await<Boolean> {
        return RxHttp.postJson("/api/map/batch-delete")
            .addAll(Gson().toJson(mapIds))
            .toAwait(BaseRxHttp.wrapResponseParser<Boolean>(typeOf<Boolean>().javaType))
    }

    /**
     * Builds a JSON array body. The list is serialized by Gson and parsed back into a JsonArray,
     * and addAll makes its elements the array items. An empty list gives an empty array.
     */
    fun batchAddRoute(routeList: ArrayList<EditRouteData>): Await<Boolean> {
        return RxHttp.postJsonArray("/api/map/path/batch-add")
            .addAll(JsonParser().parse(Gson().toJson(routeList)).asJsonArray)
            .toAwait(BaseRxHttp.wrapResponseParser<Boolean>(typeOf<Boolean>().javaType))
    }

    /**
     * The SessionUuidData returned here is the same type that undoEditMap and redoEditMap take as
     * their body.
     */
    fun startSessionMap(mapId: MapId): Await<SessionUuidData> {
        return RxHttp.postJson("/api/map/session/start")
            .addAll(Gson().toJson(mapId))
            .toAwait(BaseRxHttp.wrapResponseParser<SessionUuidData>(typeOf<SessionUuidData>().javaType))
    }

    /**
     * Undo and redo post the same SessionUuidData and both decode a MapEditOperationData,
     * differing only in path.
     */
    fun undoEditMap(sessionUuidData: SessionUuidData): Await<MapEditOperationData> {
        return RxHttp.postJson("/api/map/undo")
            .addAll(Gson().toJson(sessionUuidData))
            .toAwait(BaseRxHttp.wrapResponseParser<MapEditOperationData>(typeOf<MapEditOperationData>().javaType))
    }

    fun redoEditMap(sessionUuidData: SessionUuidData): Await<MapEditOperationData> {
        return RxHttp.postJson("/api/map/redo")
            .addAll(Gson().toJson(sessionUuidData))
            .toAwait(BaseRxHttp.wrapResponseParser<MapEditOperationData>(typeOf<MapEditOperationData>().javaType))
    }

    /**
     * The license file goes up as a multipart part named file.
     */
    fun uploadLicense(file: File): Await<Boolean> {
        return RxHttp.postForm("/api/settings/license/upload")
            .addFile("file", file)
            .toAwait(BaseRxHttp.wrapResponseParser<Boolean>(typeOf<Boolean>().javaType))
    }

    /**
     * A parameterless GET whose reply is a plain String.
     */
    fun getServiceMac(): Await<String> {
        return RxHttp.get("/api/settings/license/mac")
            .toAwait(BaseRxHttp.wrapResponseParser<String>(typeOf<String>().javaType))
    }

    /**
     * The reply is decoded as a Long.
     */
    fun getSystemTime(): Await<Long> {
        return RxHttp.get("/api/settings/get-system-time")
            .toAwait(BaseRxHttp.wrapResponseParser<Long>(typeOf<Long>().javaType))
    }

    /**
     * appId is passed by the caller as a query parameter, and this uses the default domain rather
     * than the download base URL that getLatestVersion uses.
     */
    fun getOnlineLatestVersion(appId: String): Await<OnlineLatestVersionData> {
        return RxHttp.get("/api/update/online/latest")
            .add("appId", appId)
            .toAwait(BaseRxHttp.wrapResponseParser<OnlineLatestVersionData>(typeOf<OnlineLatestVersionData>().javaType))
    }

    /**
     * Starts an online install from the OnlineInstallRequest. getOnlineInstallProcess asks for
     * progress with its own request type.
     */
    fun installOnlineLatest(onlineInstallRequest: OnlineInstallRequest): Await<OnlineInstallResponse> {
        return RxHttp.postJson("/api/update/online/install")
            .addAll(Gson().toJson(onlineInstallRequest))
            .toAwait(BaseRxHttp.wrapResponseParser<OnlineInstallResponse>(typeOf<OnlineInstallResponse>().javaType))
    }

    fun getOnlineInstallProcess(onlineInstallProcessRequest: OnlineInstallProcessRequest): Await<InstallProcessData> {
        return RxHttp.postJson("/api/update/online/install-process")
            .addAll(Gson().toJson(onlineInstallProcessRequest))
            .toAwait(BaseRxHttp.wrapResponseParser<InstallProcessData>(typeOf<InstallProcessData>().javaType))
    }
    /**
     * An empty JSON post sent to the 8185 base URL, like the navigation calls.
     */
    fun returnToCharging(): Await<Boolean> =
        RxHttp.postJson("/api/agv/recharge")
            .setDomainToBaseUrl8185IfAbsent()
            .toAwait(BaseRxHttp.wrapResponseParser<Boolean>(typeOf<Boolean>().javaType))

    /**
     * execute-rising takes the DeviceConfigData as its body. The GET on rising-status below
     * returns only a Boolean.
     */
    fun setRisingDeviceConfig(deviceConfigData: DeviceConfigData): Await<Boolean> {
        return RxHttp.postJson("/api/settings/execute-rising")
            .addAll(Gson().toJson(deviceConfigData))
            .toAwait(BaseRxHttp.wrapResponseParser<Boolean>(typeOf<Boolean>().javaType))
    }

    fun getRisingDeviceConfig(): Await<Boolean> {
        return RxHttp.get("/api/settings/rising-status")
            .toAwait(BaseRxHttp.wrapResponseParser<Boolean>(typeOf<Boolean>().javaType))
    }

    /**
     * Posts to the same path that getPreferencesStatus reads with a GET. The reply is untyped
     * (Any), while the GET decodes a PreferencesStatusData.
     */
    fun setPreferencesStatus(preferencesStatusData: PreferencesStatusData): Await<Any> {
        return RxHttp.postJson("/api/settings/preferences/status")
            .addAll(Gson().toJson(preferencesStatusData))
            .toAwait(BaseRxHttp.wrapResponseParser<Any>(typeOf<Any>().javaType))
    }

    fun getPreferencesStatus(): Await<PreferencesStatusData> {
        return RxHttp.get("/api/settings/preferences/status")
            .toAwait(BaseRxHttp.wrapResponseParser<PreferencesStatusData>(typeOf<PreferencesStatusData>().javaType))
    }

    /**
     * Each list element is decoded as AxisData because the full generic type reaches the parser.
     */
    fun getAxisConfigList(): Await<ArrayList<AxisData>> =
        RxHttp.get("/api/arcs/move/axis/config")
            .toAwait(BaseRxHttp.wrapResponseParser<ArrayList<AxisData>>(typeOf<ArrayList<AxisData>>().javaType))

    /**
     * An empty JSON post on the setting path; the reply is a Boolean.
     */
    fun softEmergencyStop(): Await<Boolean> =
        RxHttp.postJson("/api/arcs/setting/soft-emergency-stop")
            .toAwait(BaseRxHttp.wrapResponseParser<Boolean>(typeOf<Boolean>().javaType))

    /**
     * Acknowledges localization loss through the 8185 base URL, like the other calls under
     * /api/agv.
     */
    fun restoreConfidenceDetection(): Await<Boolean> {
        return RxHttp.postJson("/api/agv/localization-loss/ack")
            .setDomainToBaseUrl8185IfAbsent()
            .toAwait(BaseRxHttp.wrapResponseParser<Boolean>(typeOf<Boolean>().javaType))
    }

    /**
     * A bare GET that returns only a success flag.
     */
    fun disablePoweroffDetection(): Await<Boolean> {
        return RxHttp.get("/api/arcs/setting/disable-poweroff-detection")
            .toAwait(BaseRxHttp.wrapResponseParser<Boolean>(typeOf<Boolean>().javaType))
    }

    /**
     * speedCount is added as an Int, so it goes into the JSON body as a number rather than a
     * string.
     */
    fun setMoveSpeedFraction(speedCount: Int): Await<Boolean> {
        return RxHttp.postJson("/api/arcs/move/speed/fraction")
            .add("speedCount", speedCount)
            .toAwait(BaseRxHttp.wrapResponseParser<Boolean>(typeOf<Boolean>().javaType))
    }

    /**
     * An empty JSON post; the reply is a Boolean success flag.
     */
    fun settingsFactoryReset(): Await<Boolean> =
        RxHttp.postJson("/api/settings/factory-reset")
            .toAwait(BaseRxHttp.wrapResponseParser<Boolean>(typeOf<Boolean>().javaType))

    /**
     * Returns a Flow instead of an Await. The file is written to filePath only while the flow is
     * collected, and append false means any file already there is not resumed but written anew.
     */
    fun exportSettingsConfig(filePath: String): Flow<String> =
        RxHttp.get("/api/settings/config/export")
            .toDownloadFlow(filePath, false)

    /**
     * The counterpart of exportSettingsConfig: it sends the file as a multipart part named file
     * and returns a Boolean.
     */
    fun importSettingsConfig(file: File): Await<Boolean> =
        RxHttp.postForm("/api/settings/config/import")
            .addFile("file", file)
            .toAwait(BaseRxHttp.wrapResponseParser<Boolean>(typeOf<Boolean>().javaType))

    // —— Arm jog (move page). A held key sends its command at once and again every 300 ms;
    // timestamp is the controller's clock (phone time minus AMRSingle.CONTROL_TIME_DIFFERENCE), so
    // the controller can stop a jog whose commands stop coming. Release sends moveStop. ——

    /** TCP jog: axis 0..5 = X, Y, Z, RX, RY, RZ of the selected coordinate system, direction ±1. */
    fun lineMoveContinue(axis: Int, direction: Int, timestamp: Long): Await<Boolean> =
        RxHttp.postJson("/api/arcs/move/line/continue")
            .add("axis", axis)
            .add("direction", direction)
            .add("timestamp", timestamp)
            .toAwait(BaseRxHttp.wrapResponseParser<Boolean>(typeOf<Boolean>().javaType))

    /** Joint jog: {"jointIndex", "direction"} of JointMoveArgsDto plus timestamp. */
    fun jointMoveContinue(args: JointMoveArgsDto, timestamp: Long): Await<Boolean> =
        RxHttp.postJson("/api/arcs/move/joint/continue")
            .addAll(Gson().toJson(args))
            .add("timestamp", timestamp)
            .toAwait(BaseRxHttp.wrapResponseParser<Boolean>(typeOf<Boolean>().javaType))

    /** External-axis jog: axis is the index in getAxisConfigList's list, direction ±1. */
    fun externalAxisMoveStart(axis: Int, direction: Int, timestamp: Long): Await<Boolean> =
        RxHttp.postJson("/api/arcs/move/axis/start")
            .add("axis", axis)
            .add("direction", direction)
            .add("timestamp", timestamp)
            .toAwait(BaseRxHttp.wrapResponseParser<Boolean>(typeOf<Boolean>().javaType))

    /**
     * One step of [distance] (mm for line axes 0..2, degrees for line axes 3..5 and joints, the
     * axis' own unit for external axes). type is "line", "joint" or "axis"; index as above.
     */
    fun moveStep(type: String, index: Int, direction: Int, distance: Double): Await<Boolean> =
        RxHttp.postJson("/api/arcs/move/step")
            .add("type", type)
            .add("index", index)
            .add("direction", direction)
            .add("distance", distance)
            .toAwait(BaseRxHttp.wrapResponseParser<Boolean>(typeOf<Boolean>().javaType))

    /** Ends any running jog at once. */
    fun moveStop(): Await<Boolean> =
        RxHttp.postJson("/api/arcs/move/stop")
            .toAwait(BaseRxHttp.wrapResponseParser<Boolean>(typeOf<Boolean>().javaType))
}
