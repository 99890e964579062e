/*
 * Converts JSON text to the client's model objects and back through one Jackson ObjectMapper held
 * in a static field. That mapper leaves null fields out of output, skips JSON properties a model
 * does not declare, and formats dates with a millisecond pattern in a chosen locale. readJson and
 * readJsonList get the mapper from getMapper, which builds it on the first call only. They then
 * pick a reader by comparing the target class's simple name, ignoring case, against the model
 * types, either for one value or for a List of them. refreshDateFormat changes the locale of an
 * existing mapper, and the nested MultiDateDeserializer parses date strings by trying several
 * fraction lengths in turn.
 */
package io.swagger.client;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectReader;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;

import io.swagger.client.model.AdminAccountingDataAdd;
import io.swagger.client.model.AppConfigElementMapping;
import io.swagger.client.model.AppConfigElementRequest;
import io.swagger.client.model.AppConfigMapping;
import io.swagger.client.model.AppConfigRequest;
import io.swagger.client.model.AppConfigStateFileCompletedRequest;
import io.swagger.client.model.AppConfigStateMapping;
import io.swagger.client.model.AppConfigStateRequest;
import io.swagger.client.model.ArchiveFile;
import io.swagger.client.model.ArchiveFileModel;
import io.swagger.client.model.ArchiveFileReference;
import io.swagger.client.model.ArchiveFileReferenceUpdate;
import io.swagger.client.model.ArchiveFileReferences;
import io.swagger.client.model.ArchiveFileReferencesResponse;
import io.swagger.client.model.ArchiveFileResponse;
import io.swagger.client.model.ArchiveMigrationStatus;
import io.swagger.client.model.ArchiveScrollInformation;
import io.swagger.client.model.ArchiveSearchResponse;
import io.swagger.client.model.ArchiveUploadFileMetadataEntry;
import io.swagger.client.model.ArchiveUploadFileMetadataResponse;
import io.swagger.client.model.ChatMessageBase;
import io.swagger.client.model.ChatMessageRequest;
import io.swagger.client.model.ChatMessageResult;
import io.swagger.client.model.ChatMessageResultWrapper;
import io.swagger.client.model.ChatMessageTranslationResultWrapper;
import io.swagger.client.model.ChatMessagesTranslationRequest;
import io.swagger.client.model.ChatRoom;
import io.swagger.client.model.CompanyAddPrincipal;
import io.swagger.client.model.CompanyAddPrincipalResult;
import io.swagger.client.model.ConvertToAppJsonNotificationSettingResult;
import io.swagger.client.model.ConvertToAppJsonResult;
import io.swagger.client.model.ConvertToAppJsonResultElementInfoResult;
import io.swagger.client.model.ConvertToAppJsonResultInfoResult;
import io.swagger.client.model.CreateResult;
import io.swagger.client.model.DriverModel;
import io.swagger.client.model.ErrorWithMessageResponse;
import io.swagger.client.model.FilesArchivedEvent;
import io.swagger.client.model.GetPrincipalIdByReferenceNumberRequest;
import io.swagger.client.model.GetPrincipalIdByReferenceNumberResponse;
import io.swagger.client.model.GlobalVisibilityEntry;
import io.swagger.client.model.GpsLocation;
import io.swagger.client.model.GpsLocationGroupResult;
import io.swagger.client.model.GpsLocationResult;
import io.swagger.client.model.IdentityAuthenticatePrincipalWebResult;
import io.swagger.client.model.IdentityCreateExternalGpsProviderPrincipalsResult;
import io.swagger.client.model.IdentityInviteCompanyWithoutVerificationForApiResult;
import io.swagger.client.model.IdentityLoginUpdate;
import io.swagger.client.model.IdentityNotificationResult;
import io.swagger.client.model.IdentityPrincipalCompanyProfile;
import io.swagger.client.model.IdentityPrincipalCompanyProfileResult;
import io.swagger.client.model.IdentityPrincipalDeviceCompanyResult;
import io.swagger.client.model.IdentityPrincipalDeviceResult;
import io.swagger.client.model.IdentityPrincipalGpsProvider;
import io.swagger.client.model.IdentityPrincipalGpsProviderWithAuthToken;
import io.swagger.client.model.IdentityPrincipalLinkageCompanySettings;
import io.swagger.client.model.IdentityPrincipalLinkageCreate;
import io.swagger.client.model.IdentityPrincipalLinkageResult;
import io.swagger.client.model.IdentityPrincipalLinkageResultSearchResult;
import io.swagger.client.model.IdentityPrincipalLinkageSettings;
import io.swagger.client.model.IdentityPrincipalLinkageSimple;
import io.swagger.client.model.IdentityPrincipalLinkageState;
import io.swagger.client.model.IdentityPrincipalLinkageUpdate;
import io.swagger.client.model.IdentityPrincipalLinkageUserSettings;
import io.swagger.client.model.IdentityPrincipalProfileResult;
import io.swagger.client.model.IdentityPrincipalProfileResultSearchResult;
import io.swagger.client.model.IdentityPrincipalPublicProfileResult;
import io.swagger.client.model.IdentityPrincipalUserProfile;
import io.swagger.client.model.IdentityPrincipalUserProfileResult;
import io.swagger.client.model.IdentityPrincipalUserWorktime;
import io.swagger.client.model.IdentityPrincipalWorkingHoursResult;
import io.swagger.client.model.IdentityRegisterPrincipalCompany;
import io.swagger.client.model.IdentityRegisterPrincipalCompanyResult;
import io.swagger.client.model.IdentityRegisterPrincipalUser;
import io.swagger.client.model.IdentityRegisterPrincipalUserResult;
import io.swagger.client.model.IdentityRoleResult;
import io.swagger.client.model.JobTranslateText;
import io.swagger.client.model.JobTranslateTextResult;
import io.swagger.client.model.KeyValuePairConvertResultErrorCodeEnumString;
import io.swagger.client.model.LegacyIdentityPrincipalLinkageResponse;
import io.swagger.client.model.LegacyIdentityPrincipalTypeUser;
import io.swagger.client.model.LegacyPostChatMessageRequest;
import io.swagger.client.model.LineReference;
import io.swagger.client.model.Location;
import io.swagger.client.model.LoginDataResult;
import io.swagger.client.model.LoginRegenerateAuthTokenResult;
import io.swagger.client.model.OrderAppConfiguration;
import io.swagger.client.model.OrderAppConfigurationDeliveryState;
import io.swagger.client.model.OrderAppConfigurationState;
import io.swagger.client.model.OrderAppConfigurationStateContextInfo;
import io.swagger.client.model.OrderAppConfigurationStateMinResult;
import io.swagger.client.model.OrderAppConfigurationStateMinResultContextInfo;
import io.swagger.client.model.OrderAppConfigurationStateResult;
import io.swagger.client.model.OrderAppConfigurationsStateSearchResult;
import io.swagger.client.model.OrderExternalState;
import io.swagger.client.model.OrderStatusMonitorResult;
import io.swagger.client.model.OrderStatusMonitorResultSearchResult;
import io.swagger.client.model.OrderTour;
import io.swagger.client.model.OrderTourAssetHistoricalRequestModel;
import io.swagger.client.model.OrderTourAssetNowDrivenRequestModel;
import io.swagger.client.model.OrderTourAssetResponseModel;
import io.swagger.client.model.OrderTourCreate;
import io.swagger.client.model.OrderTourSearchResult;
import io.swagger.client.model.OrderTourSearchResultItem;
import io.swagger.client.model.OrderTourStop;
import io.swagger.client.model.OrderTourUpdate;
import io.swagger.client.model.OrderTransportLegResult;
import io.swagger.client.model.OrderTransportOrderCreateUpdate;
import io.swagger.client.model.OrderTransportOrderDangerousGoodsItem;
import io.swagger.client.model.OrderTransportOrderLine;
import io.swagger.client.model.OrderTransportOrderLoadingTool;
import io.swagger.client.model.OrderTransportOrderPackage;
import io.swagger.client.model.OrderTransportOrderResult;
import io.swagger.client.model.OrderTransportOrderResultSearchResult;
import io.swagger.client.model.OrderTransportOrderSearchResult;
import io.swagger.client.model.OrderTransportOrderStop;
import io.swagger.client.model.OrderWebIntentStateRequestOptions;
import io.swagger.client.model.OrderWebIntentStateResponse;
import io.swagger.client.model.OrderWorkflowResult;
import io.swagger.client.model.OrderWorkflowStateForwardingSetting;
import io.swagger.client.model.OrderWorkflowStateForwardingSettingResult;
import io.swagger.client.model.OrderWorkflowStateForwardingSettingSearchResult;
import io.swagger.client.model.PingResult;
import io.swagger.client.model.PropertyBag;
import io.swagger.client.model.QueueElement;
import io.swagger.client.model.QueueResult;
import io.swagger.client.model.SearchQuery;
import io.swagger.client.model.SearchQueryFilter;
import io.swagger.client.model.StopReference;
import io.swagger.client.model.SuperAdminAddNotification;
import io.swagger.client.model.SuperAdminConvertToAppJson;
import io.swagger.client.model.SuperAdminHookEventGenerateBusinessProofOfDelivery;
import io.swagger.client.model.SuperAdminHookEventGenerateReport;
import io.swagger.client.model.SuperAdminHookReportGetReportDefinition;
import io.swagger.client.model.SuperAdminIdentityGetPrincipalGroupMembers;
import io.swagger.client.model.SuperAdminIdentityGetPrincipalNames;
import io.swagger.client.model.SuperAdminIdentityPrincipalCompanyGetProfileResult;
import io.swagger.client.model.SuperAdminIdentityPrincipalGetAppVersion;
import io.swagger.client.model.SuperAdminIdentityPrincipalGetProfile;
import io.swagger.client.model.SuperAdminIdentityPrincipalGetProfileResult;
import io.swagger.client.model.SuperAdminIdentityPrincipalLinkagesGet;
import io.swagger.client.model.SuperAdminIdentityPrincipalLinkagesGetResult;
import io.swagger.client.model.SuperAdminSendPushNotification;
import io.swagger.client.model.TelematicDevice;
import io.swagger.client.model.TelematicDeviceRegisterResult;
import io.swagger.client.model.TourModel;
import io.swagger.client.model.TourStopModel;
import io.swagger.client.model.TransportAssignedPrincipal;
import io.swagger.client.model.TransportBaseTransportOrderDangerousGoods;
import io.swagger.client.model.TransportBaseTransportOrderLine;
import io.swagger.client.model.TransportBaseTransportOrderLoadingTool;
import io.swagger.client.model.TransportBaseTransportOrderPackage;
import io.swagger.client.model.TransportSelfAssignment;
import io.swagger.client.model.TransportTour;
import io.swagger.client.model.TransportTourReference;
import io.swagger.client.model.TransportTourStop;
import io.swagger.client.model.TransportTransportOrder;
import io.swagger.client.model.TransportTransportOrderReference;
import io.swagger.client.model.TransportTransportOrderStop;
import io.swagger.client.model.TransportTransportOrderStopReference;
import io.swagger.client.model.TsmAddressModel;
import io.swagger.client.model.TsmAvailableTimeslotModel;
import io.swagger.client.model.TsmEnhancedLocalizationEntryModel;
import io.swagger.client.model.TsmGeolocationModel;
import io.swagger.client.model.TsmGetAvailableTimeslotsRequestPayloadDateTimeOffset;
import io.swagger.client.model.TsmGetAvailableTimeslotsRequestPayloadNullableDateTimeOffset;
import io.swagger.client.model.TsmLocalizationEntryModel;
import io.swagger.client.model.TsmLocationModel;
import io.swagger.client.model.TsmPropertyInstanceWithEditabilityModel;
import io.swagger.client.model.TsmPropertyPatternMergedModel;
import io.swagger.client.model.TsmPropertyPrototypeMergedModel;
import io.swagger.client.model.TsmPropertySelectOptionModel;
import io.swagger.client.model.TsmRampModel;
import io.swagger.client.model.TsmTimeslotReservationModel;
import io.swagger.client.model.TsmTimeslotReservationStatePayloadModel;
import io.swagger.client.model.TsmTimeslotWildcardIdentifierModel;
import io.swagger.client.model.TsmTimeslotWildcardModel;
import io.swagger.client.model.TsmWeeklyDateTimeIntervalModel;
import io.swagger.client.model.WorkingHoursRange;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class JsonUtil {
    /**
     * Every static method here uses this field, and it is null until getMapper or the constructor
     * runs. Each call of the constructor replaces it with a newly built mapper. A caller that kept
     * the old reference keeps the old settings, and refreshDateFormat only changes whichever
     * instance is current at that moment.
     */
    public static ObjectMapper mapper;

    /**
     * Records that the shared mapper has been built, and getMapper checks only this field. Only
     * getMapper assigns it. A JsonUtil created directly through the constructor therefore leaves
     * it null, and the next getMapper call builds and installs another mapper in place of that
     * one.
     */
    private static JsonUtil jsonUtil;

    /**
     * The pattern has three fraction digits and no zone designator, so text written through the
     * mapper carries milliseconds but no offset. The same text is the first pattern
     * MultiDateDeserializer tries, so dates written here parse there on the first attempt. The
     * constructor and refreshDateFormat both read this field when they build a formatter.
     */
    private static String dateFormatPattern = "yyyy-MM-dd'T'HH:mm:ss.SSS";

    /**
     * Builds and installs the shared mapper as a side effect; the instance holds no state of its
     * own. The locale only shapes the date formatter. A null locale makes the SimpleDateFormat
     * constructor throw NullPointerException after the mapper field has already been assigned, so
     * the static field then holds a mapper without the custom date format.
     */
    public JsonUtil(Locale locale) {
        // The mapper starts with Jackson's defaults, and the three settings below change it in
        // place. Readers made from it later copy whatever configuration it has at the moment they
        // are created.
        mapper = new ObjectMapper();
        // This setting affects writing only: a model field that is null is left out of the JSON
        // instead of appearing as null. An object with two fields set and the rest null serializes
        // to just those two keys. Reading is not changed by it.
        mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        // Without this setting, Jackson throws on any JSON property that has no matching field in
        // the target model. With it, such properties are skipped and the model field keeps its
        // default value. A body that carries keys the model lacks therefore still maps onto it.
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        // Date values in models are written as text in dateFormatPattern instead of numeric
        // timestamps, and date strings are read with the same pattern. The locale used here is the
        // one passed to the first getMapper call. After that, only refreshDateFormat can change
        // it.
        mapper.setDateFormat(new SimpleDateFormat(dateFormatPattern, locale));
    }

    /**
     * Maps a class to an ObjectReader for one JSON value of the matching model type. The lookup
     * uses only the simple name, so the reader's target is the model class imported here, not
     * necessarily cls itself. The method reads no static state; the mapper passed in supplies
     * every setting, and readJson passes the shared one. A null cls throws NullPointerException at
     * getSimpleName.
     */
    public static ObjectReader singleReaderFor(ObjectMapper mapper, Class cls) {
        // getSimpleName drops the package and any enclosing class, returns an empty string for an
        // anonymous class, and adds brackets for an array. For example, ChatRoom[] yields
        // "ChatRoom[]", which matches no test and falls through to the untyped reader at the end.
        String className = cls.getSimpleName();
        // Each test stands alone and returns on its first match, so the tests work as a lookup
        // table scanned from top to bottom. Any class whose simple name equals a model name,
        // ignoring case, gets that model's reader. The comparison is on whole strings, so no test
        // can claim a name meant for another.
        if ("AdminAccountingDataAdd".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<AdminAccountingDataAdd>() {
            });
        // The anonymous TypeReference subclass records AppConfigElementMapping as its type
        // argument, and Jackson reads it back at runtime. For a plain, non-generic class this
        // gives the same reader as passing the class literal. A new instance is created on each
        // call, but the anonymous class itself is compiled only once.
        if ("AppConfigElementMapping".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<AppConfigElementMapping>() {
            });
        // ObjectReader instances are immutable, so a caller may keep the returned reader and reuse
        // it. It carries the mapper's configuration as it stood when readerFor ran. A later
        // refreshDateFormat call does not reach a reader that was stored earlier.
        if ("AppConfigElementRequest".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<AppConfigElementRequest>() {
            });
        // Traced example: AppConfigMapping.class has the simple name "AppConfigMapping". The tests
        // above compare it with different names and fail, and this test succeeds. The returned
        // reader's readValue produces an AppConfigMapping.
        if ("AppConfigMapping".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<AppConfigMapping>() {
            });
        if ("AppConfigRequest".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<AppConfigRequest>() {
            });
        // A JSON object whose keys AppConfigStateFileCompletedRequest does not declare still
        // reads, because the mapper skips unknown properties. Declared fields that are missing
        // from the JSON keep their default values; no error reports them.
        if ("AppConfigStateFileCompletedRequest".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<AppConfigStateFileCompletedRequest>() {
            });
        if ("AppConfigStateMapping".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<AppConfigStateMapping>() {
            });
        if ("AppConfigStateRequest".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<AppConfigStateRequest>() {
            });
        // equalsIgnoreCase compares the full length of both strings. A longer name that starts
        // with this one, such as ArchiveFileModel, is never caught by this test. The order of the
        // tests therefore does not change which reader is returned, only how many comparisons run
        // first.
        if ("ArchiveFile".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<ArchiveFile>() {
            });
        // Worked case: ArchiveFileModel.class fails the ArchiveFile test above, because the
        // lengths differ, and succeeds here on the next comparison.
        if ("ArchiveFileModel".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<ArchiveFileModel>() {
            });
        if ("ArchiveFileReference".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<ArchiveFileReference>() {
            });
        if ("ArchiveFileReferenceUpdate".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<ArchiveFileReferenceUpdate>() {
            });
        if ("ArchiveFileReferences".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<ArchiveFileReferences>() {
            });
        // A body that is just the JSON literal null makes readValue return null rather than an
        // ArchiveFileReferencesResponse. An empty body throws MismatchedInputException, because
        // there is no content to map.
        if ("ArchiveFileReferencesResponse".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<ArchiveFileReferencesResponse>() {
            });
        if ("ArchiveFileResponse".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<ArchiveFileResponse>() {
            });
        if ("ArchiveMigrationStatus".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<ArchiveMigrationStatus>() {
            });
        if ("ArchiveScrollInformation".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<ArchiveScrollInformation>() {
            });
        if ("ArchiveSearchResponse".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<ArchiveSearchResponse>() {
            });
        if ("ArchiveUploadFileMetadataEntry".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<ArchiveUploadFileMetadataEntry>() {
            });
        if ("ArchiveUploadFileMetadataResponse".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<ArchiveUploadFileMetadataResponse>() {
            });
        // If the JSON root is an array rather than an object, reading into ChatMessageBase fails
        // with a mismatched-input error, because this reader expects a single value. listReaderFor
        // provides the List form for array bodies.
        if ("ChatMessageBase".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<ChatMessageBase>() {
            });
        if ("ChatMessageRequest".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<ChatMessageRequest>() {
            });
        if ("ChatMessageResult".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<ChatMessageResult>() {
            });
        if ("ChatMessageResultWrapper".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<ChatMessageResultWrapper>() {
            });
        if ("ChatMessageTranslationResultWrapper".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<ChatMessageTranslationResultWrapper>() {
            });
        // Case is the only difference the match ignores. ChatMessagesTranslationRequest, with its
        // plural "Messages", must be spelled exactly, and a class named
        // ChatMessageTranslationRequest would reach the untyped fallback.
        if ("ChatMessagesTranslationRequest".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<ChatMessagesTranslationRequest>() {
            });
        // Any Date field reached while reading ChatRoom is parsed with the mapper's date format,
        // unless the model names its own deserializer. The locale chosen when the mapper was
        // created therefore applies here as well.
        if ("ChatRoom".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<ChatRoom>() {
            });
        if ("CompanyAddPrincipal".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<CompanyAddPrincipal>() {
            });
        if ("CompanyAddPrincipalResult".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<CompanyAddPrincipalResult>() {
            });
        if ("ConvertToAppJsonNotificationSettingResult".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<ConvertToAppJsonNotificationSettingResult>() {
            });
        if ("ConvertToAppJsonResult".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<ConvertToAppJsonResult>() {
            });
        if ("ConvertToAppJsonResultElementInfoResult".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<ConvertToAppJsonResultElementInfoResult>() {
            });
        if ("ConvertToAppJsonResultInfoResult".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<ConvertToAppJsonResultInfoResult>() {
            });
        // Lookup cost grows with a name's position. A class matched near the end of the chain pays
        // for every failed comparison before it, and an unmatched name pays for all of them before
        // it reaches the fallback.
        if ("CreateResult".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<CreateResult>() {
            });
        if ("DriverModel".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<DriverModel>() {
            });
        if ("ErrorWithMessageResponse".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<ErrorWithMessageResponse>() {
            });
        if ("FilesArchivedEvent".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<FilesArchivedEvent>() {
            });
        if ("GetPrincipalIdByReferenceNumberRequest".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<GetPrincipalIdByReferenceNumberRequest>() {
            });
        if ("GetPrincipalIdByReferenceNumberResponse".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<GetPrincipalIdByReferenceNumberResponse>() {
            });
        if ("GlobalVisibilityEntry".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<GlobalVisibilityEntry>() {
            });
        // GpsLocation, GpsLocationGroupResult and GpsLocationResult are three separate full-name
        // tests. Passing GpsLocationResult.class fails this test on length, fails the group test,
        // and matches the third.
        if ("GpsLocation".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<GpsLocation>() {
            });
        if ("GpsLocationGroupResult".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<GpsLocationGroupResult>() {
            });
        if ("GpsLocationResult".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<GpsLocationResult>() {
            });
        if ("IdentityAuthenticatePrincipalWebResult".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<IdentityAuthenticatePrincipalWebResult>() {
            });
        if ("IdentityCreateExternalGpsProviderPrincipalsResult".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<IdentityCreateExternalGpsProviderPrincipalsResult>() {
            });
        if ("IdentityInviteCompanyWithoutVerificationForApiResult".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<IdentityInviteCompanyWithoutVerificationForApiResult>() {
            });
        if ("IdentityLoginUpdate".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<IdentityLoginUpdate>() {
            });
        if ("IdentityNotificationResult".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<IdentityNotificationResult>() {
            });
        if ("IdentityPrincipalCompanyProfile".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<IdentityPrincipalCompanyProfile>() {
            });
        if ("IdentityPrincipalCompanyProfileResult".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<IdentityPrincipalCompanyProfileResult>() {
            });
        if ("IdentityPrincipalDeviceCompanyResult".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<IdentityPrincipalDeviceCompanyResult>() {
            });
        if ("IdentityPrincipalDeviceResult".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<IdentityPrincipalDeviceResult>() {
            });
        if ("IdentityPrincipalGpsProvider".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<IdentityPrincipalGpsProvider>() {
            });
        if ("IdentityPrincipalGpsProviderWithAuthToken".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<IdentityPrincipalGpsProviderWithAuthToken>() {
            });
        if ("IdentityPrincipalLinkageCompanySettings".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<IdentityPrincipalLinkageCompanySettings>() {
            });
        if ("IdentityPrincipalLinkageCreate".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<IdentityPrincipalLinkageCreate>() {
            });
        // The SearchResult variant that follows is a different model type. Reading a search body
        // with this reader does not fail. Instead, the keys the two types share fill
        // IdentityPrincipalLinkageResult fields, and the rest are skipped, because unknown
        // properties are ignored.
        if ("IdentityPrincipalLinkageResult".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<IdentityPrincipalLinkageResult>() {
            });
        if ("IdentityPrincipalLinkageResultSearchResult".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<IdentityPrincipalLinkageResultSearchResult>() {
            });
        if ("IdentityPrincipalLinkageSettings".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<IdentityPrincipalLinkageSettings>() {
            });
        if ("IdentityPrincipalLinkageSimple".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<IdentityPrincipalLinkageSimple>() {
            });
        if ("IdentityPrincipalLinkageState".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<IdentityPrincipalLinkageState>() {
            });
        if ("IdentityPrincipalLinkageUpdate".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<IdentityPrincipalLinkageUpdate>() {
            });
        if ("IdentityPrincipalLinkageUserSettings".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<IdentityPrincipalLinkageUserSettings>() {
            });
        if ("IdentityPrincipalProfileResult".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<IdentityPrincipalProfileResult>() {
            });
        if ("IdentityPrincipalProfileResultSearchResult".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<IdentityPrincipalProfileResultSearchResult>() {
            });
        if ("IdentityPrincipalPublicProfileResult".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<IdentityPrincipalPublicProfileResult>() {
            });
        if ("IdentityPrincipalUserProfile".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<IdentityPrincipalUserProfile>() {
            });
        if ("IdentityPrincipalUserProfileResult".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<IdentityPrincipalUserProfileResult>() {
            });
        if ("IdentityPrincipalUserWorktime".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<IdentityPrincipalUserWorktime>() {
            });
        if ("IdentityPrincipalWorkingHoursResult".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<IdentityPrincipalWorkingHoursResult>() {
            });
        if ("IdentityRegisterPrincipalCompany".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<IdentityRegisterPrincipalCompany>() {
            });
        if ("IdentityRegisterPrincipalCompanyResult".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<IdentityRegisterPrincipalCompanyResult>() {
            });
        if ("IdentityRegisterPrincipalUser".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<IdentityRegisterPrincipalUser>() {
            });
        if ("IdentityRegisterPrincipalUserResult".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<IdentityRegisterPrincipalUserResult>() {
            });
        if ("IdentityRoleResult".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<IdentityRoleResult>() {
            });
        if ("JobTranslateText".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<JobTranslateText>() {
            });
        if ("JobTranslateTextResult".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<JobTranslateTextResult>() {
            });
        if ("KeyValuePairConvertResultErrorCodeEnumString".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<KeyValuePairConvertResultErrorCodeEnumString>() {
            });
        if ("LegacyIdentityPrincipalLinkageResponse".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<LegacyIdentityPrincipalLinkageResponse>() {
            });
        if ("LegacyIdentityPrincipalTypeUser".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<LegacyIdentityPrincipalTypeUser>() {
            });
        if ("LegacyPostChatMessageRequest".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<LegacyPostChatMessageRequest>() {
            });
        if ("LineReference".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<LineReference>() {
            });
        // Any class whose simple name is Location, in any package, reaches this test and gets a
        // reader that produces the Location model imported here. The caller's assignment to its
        // own type then throws ClassCastException.
        if ("Location".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<Location>() {
            });
        if ("LoginDataResult".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<LoginDataResult>() {
            });
        if ("LoginRegenerateAuthTokenResult".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<LoginRegenerateAuthTokenResult>() {
            });
        // Object.class lands here and gets the same untyped reader as the final fallback. JSON
        // objects become maps, arrays become lists, and scalars become strings, numbers or
        // booleans. This explicit test only ends the scan early.
        if ("Object".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<Object>() {
            });
        if ("OrderAppConfiguration".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<OrderAppConfiguration>() {
            });
        if ("OrderAppConfigurationDeliveryState".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<OrderAppConfigurationDeliveryState>() {
            });
        if ("OrderAppConfigurationState".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<OrderAppConfigurationState>() {
            });
        if ("OrderAppConfigurationStateContextInfo".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<OrderAppConfigurationStateContextInfo>() {
            });
        if ("OrderAppConfigurationStateMinResult".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<OrderAppConfigurationStateMinResult>() {
            });
        if ("OrderAppConfigurationStateMinResultContextInfo".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<OrderAppConfigurationStateMinResultContextInfo>() {
            });
        if ("OrderAppConfigurationStateResult".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<OrderAppConfigurationStateResult>() {
            });
        if ("OrderAppConfigurationsStateSearchResult".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<OrderAppConfigurationsStateSearchResult>() {
            });
        if ("OrderExternalState".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<OrderExternalState>() {
            });
        if ("OrderStatusMonitorResult".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<OrderStatusMonitorResult>() {
            });
        if ("OrderStatusMonitorResultSearchResult".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<OrderStatusMonitorResultSearchResult>() {
            });
        // Worked case: OrderTourStop.class fails this full-length test, passes over the asset,
        // create and search-result names that follow, and matches on the seventh test after this
        // one.
        if ("OrderTour".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<OrderTour>() {
            });
        if ("OrderTourAssetHistoricalRequestModel".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<OrderTourAssetHistoricalRequestModel>() {
            });
        if ("OrderTourAssetNowDrivenRequestModel".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<OrderTourAssetNowDrivenRequestModel>() {
            });
        if ("OrderTourAssetResponseModel".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<OrderTourAssetResponseModel>() {
            });
        if ("OrderTourCreate".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<OrderTourCreate>() {
            });
        if ("OrderTourSearchResult".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<OrderTourSearchResult>() {
            });
        if ("OrderTourSearchResultItem".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<OrderTourSearchResultItem>() {
            });
        if ("OrderTourStop".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<OrderTourStop>() {
            });
        if ("OrderTourUpdate".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<OrderTourUpdate>() {
            });
        if ("OrderTransportLegResult".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<OrderTransportLegResult>() {
            });
        if ("OrderTransportOrderCreateUpdate".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<OrderTransportOrderCreateUpdate>() {
            });
        if ("OrderTransportOrderDangerousGoodsItem".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<OrderTransportOrderDangerousGoodsItem>() {
            });
        if ("OrderTransportOrderLine".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<OrderTransportOrderLine>() {
            });
        if ("OrderTransportOrderLoadingTool".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<OrderTransportOrderLoadingTool>() {
            });
        if ("OrderTransportOrderPackage".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<OrderTransportOrderPackage>() {
            });
        if ("OrderTransportOrderResult".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<OrderTransportOrderResult>() {
            });
        if ("OrderTransportOrderResultSearchResult".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<OrderTransportOrderResultSearchResult>() {
            });
        if ("OrderTransportOrderSearchResult".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<OrderTransportOrderSearchResult>() {
            });
        if ("OrderTransportOrderStop".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<OrderTransportOrderStop>() {
            });
        if ("OrderWebIntentStateRequestOptions".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<OrderWebIntentStateRequestOptions>() {
            });
        if ("OrderWebIntentStateResponse".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<OrderWebIntentStateResponse>() {
            });
        if ("OrderWorkflowResult".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<OrderWorkflowResult>() {
            });
        if ("OrderWorkflowStateForwardingSetting".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<OrderWorkflowStateForwardingSetting>() {
            });
        if ("OrderWorkflowStateForwardingSettingResult".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<OrderWorkflowStateForwardingSettingResult>() {
            });
        if ("OrderWorkflowStateForwardingSettingSearchResult".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<OrderWorkflowStateForwardingSettingSearchResult>() {
            });
        if ("PingResult".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<PingResult>() {
            });
        if ("PropertyBag".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<PropertyBag>() {
            });
        if ("QueueElement".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<QueueElement>() {
            });
        if ("QueueResult".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<QueueResult>() {
            });
        if ("SearchQuery".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<SearchQuery>() {
            });
        if ("SearchQueryFilter".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<SearchQueryFilter>() {
            });
        if ("StopReference".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<StopReference>() {
            });
        if ("SuperAdminAddNotification".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<SuperAdminAddNotification>() {
            });
        if ("SuperAdminConvertToAppJson".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<SuperAdminConvertToAppJson>() {
            });
        if ("SuperAdminHookEventGenerateBusinessProofOfDelivery".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<SuperAdminHookEventGenerateBusinessProofOfDelivery>() {
            });
        if ("SuperAdminHookEventGenerateReport".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<SuperAdminHookEventGenerateReport>() {
            });
        if ("SuperAdminHookReportGetReportDefinition".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<SuperAdminHookReportGetReportDefinition>() {
            });
        if ("SuperAdminIdentityGetPrincipalGroupMembers".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<SuperAdminIdentityGetPrincipalGroupMembers>() {
            });
        if ("SuperAdminIdentityGetPrincipalNames".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<SuperAdminIdentityGetPrincipalNames>() {
            });
        if ("SuperAdminIdentityPrincipalCompanyGetProfileResult".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<SuperAdminIdentityPrincipalCompanyGetProfileResult>() {
            });
        if ("SuperAdminIdentityPrincipalGetAppVersion".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<SuperAdminIdentityPrincipalGetAppVersion>() {
            });
        if ("SuperAdminIdentityPrincipalGetProfile".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<SuperAdminIdentityPrincipalGetProfile>() {
            });
        if ("SuperAdminIdentityPrincipalGetProfileResult".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<SuperAdminIdentityPrincipalGetProfileResult>() {
            });
        if ("SuperAdminIdentityPrincipalLinkagesGet".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<SuperAdminIdentityPrincipalLinkagesGet>() {
            });
        if ("SuperAdminIdentityPrincipalLinkagesGetResult".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<SuperAdminIdentityPrincipalLinkagesGetResult>() {
            });
        if ("SuperAdminSendPushNotification".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<SuperAdminSendPushNotification>() {
            });
        // Jackson does not require any property to be present by default. A TelematicDevice read
        // from JSON that omits some of its fields is returned with those fields at their defaults,
        // unless the model itself enforces presence.
        if ("TelematicDevice".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<TelematicDevice>() {
            });
        if ("TelematicDeviceRegisterResult".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<TelematicDeviceRegisterResult>() {
            });
        if ("TourModel".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<TourModel>() {
            });
        if ("TourStopModel".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<TourStopModel>() {
            });
        if ("TransportAssignedPrincipal".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<TransportAssignedPrincipal>() {
            });
        if ("TransportBaseTransportOrderDangerousGoods".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<TransportBaseTransportOrderDangerousGoods>() {
            });
        if ("TransportBaseTransportOrderLine".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<TransportBaseTransportOrderLine>() {
            });
        if ("TransportBaseTransportOrderLoadingTool".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<TransportBaseTransportOrderLoadingTool>() {
            });
        if ("TransportBaseTransportOrderPackage".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<TransportBaseTransportOrderPackage>() {
            });
        if ("TransportSelfAssignment".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<TransportSelfAssignment>() {
            });
        // Worked case: TransportTourStop.class fails this test and the TransportTourReference test
        // that follows. It matches on the second test after this one.
        if ("TransportTour".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<TransportTour>() {
            });
        if ("TransportTourReference".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<TransportTourReference>() {
            });
        if ("TransportTourStop".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<TransportTourStop>() {
            });
        if ("TransportTransportOrder".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<TransportTransportOrder>() {
            });
        if ("TransportTransportOrderReference".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<TransportTransportOrderReference>() {
            });
        if ("TransportTransportOrderStop".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<TransportTransportOrderStop>() {
            });
        if ("TransportTransportOrderStopReference".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<TransportTransportOrderStopReference>() {
            });
        if ("TsmAddressModel".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<TsmAddressModel>() {
            });
        if ("TsmAvailableTimeslotModel".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<TsmAvailableTimeslotModel>() {
            });
        if ("TsmEnhancedLocalizationEntryModel".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<TsmEnhancedLocalizationEntryModel>() {
            });
        if ("TsmGeolocationModel".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<TsmGeolocationModel>() {
            });
        // The Nullable variant that follows is a separate type. The match ignores only case, not
        // an extra word, so each spelling needs its own test.
        if ("TsmGetAvailableTimeslotsRequestPayloadDateTimeOffset".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<TsmGetAvailableTimeslotsRequestPayloadDateTimeOffset>() {
            });
        if ("TsmGetAvailableTimeslotsRequestPayloadNullableDateTimeOffset".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<TsmGetAvailableTimeslotsRequestPayloadNullableDateTimeOffset>() {
            });
        if ("TsmLocalizationEntryModel".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<TsmLocalizationEntryModel>() {
            });
        if ("TsmLocationModel".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<TsmLocationModel>() {
            });
        if ("TsmPropertyInstanceWithEditabilityModel".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<TsmPropertyInstanceWithEditabilityModel>() {
            });
        if ("TsmPropertyPatternMergedModel".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<TsmPropertyPatternMergedModel>() {
            });
        if ("TsmPropertyPrototypeMergedModel".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<TsmPropertyPrototypeMergedModel>() {
            });
        if ("TsmPropertySelectOptionModel".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<TsmPropertySelectOptionModel>() {
            });
        if ("TsmRampModel".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<TsmRampModel>() {
            });
        if ("TsmTimeslotReservationModel".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<TsmTimeslotReservationModel>() {
            });
        if ("TsmTimeslotReservationStatePayloadModel".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<TsmTimeslotReservationStatePayloadModel>() {
            });
        if ("TsmTimeslotWildcardIdentifierModel".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<TsmTimeslotWildcardIdentifierModel>() {
            });
        if ("TsmTimeslotWildcardModel".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<TsmTimeslotWildcardModel>() {
            });
        if ("TsmWeeklyDateTimeIntervalModel".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<TsmWeeklyDateTimeIntervalModel>() {
            });
        // This is the last typed test. A new model class needs an import, a test here, and a
        // matching test in listReaderFor. Without them it reaches the untyped fallback, and
        // readJson returns a map where a model was expected.
        if ("WorkingHoursRange".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<WorkingHoursRange>() {
            });
        // Reached for any unmatched simple name, including anonymous classes, arrays and platform
        // types such as String. The untyped reader still parses any valid JSON. A type missing
        // from the table therefore shows up as a ClassCastException at the caller's assignment,
        // not as a read error.
        return mapper.readerFor(new TypeReference<Object>() {
        });
    }

    /**
     * Does the same lookup as singleReaderFor, but each reader expects a JSON array and yields a
     * List whose elements are the matched model. The generic TypeReference is needed because
     * List<X>.class cannot be written in Java. With only List, Jackson would build maps for the
     * elements. Both methods need the same names so the single and list forms agree.
     */
    public static ObjectReader listReaderFor(ObjectMapper mapper, Class cls) {
        // cls names the element type, not List. Passing List.class gives the simple name "List",
        // which matches nothing and falls through to List<Object>.
        String className = cls.getSimpleName();
        // An empty JSON array reads as an empty list, and a null element inside the array becomes
        // a null entry. A body that is a single object rather than an array fails: by default
        // Jackson does not wrap a single value into a list, and this mapper does not enable that
        // feature.
        if ("AdminAccountingDataAdd".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<AdminAccountingDataAdd>>() {
            });
        // Elements are read one at a time with the AppConfigElementMapping deserializer. Each
        // array entry follows the same unknown-property and date rules as a single value read
        // through singleReaderFor.
        if ("AppConfigElementMapping".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<AppConfigElementMapping>>() {
            });
        if ("AppConfigElementRequest".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<AppConfigElementRequest>>() {
            });
        if ("AppConfigMapping".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<AppConfigMapping>>() {
            });
        if ("AppConfigRequest".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<AppConfigRequest>>() {
            });
        if ("AppConfigStateFileCompletedRequest".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<AppConfigStateFileCompletedRequest>>() {
            });
        if ("AppConfigStateMapping".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<AppConfigStateMapping>>() {
            });
        if ("AppConfigStateRequest".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<AppConfigStateRequest>>() {
            });
        if ("ArchiveFile".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<ArchiveFile>>() {
            });
        // Worked case: ArchiveFileModel.class fails the ArchiveFile test above because the lengths
        // differ, then matches here. It returns a reader for List<ArchiveFileModel>.
        if ("ArchiveFileModel".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<ArchiveFileModel>>() {
            });
        if ("ArchiveFileReference".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<ArchiveFileReference>>() {
            });
        if ("ArchiveFileReferenceUpdate".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<ArchiveFileReferenceUpdate>>() {
            });
        if ("ArchiveFileReferences".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<ArchiveFileReferences>>() {
            });
        if ("ArchiveFileReferencesResponse".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<ArchiveFileReferencesResponse>>() {
            });
        if ("ArchiveFileResponse".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<ArchiveFileResponse>>() {
            });
        if ("ArchiveMigrationStatus".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<ArchiveMigrationStatus>>() {
            });
        if ("ArchiveScrollInformation".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<ArchiveScrollInformation>>() {
            });
        if ("ArchiveSearchResponse".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<ArchiveSearchResponse>>() {
            });
        if ("ArchiveUploadFileMetadataEntry".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<ArchiveUploadFileMetadataEntry>>() {
            });
        if ("ArchiveUploadFileMetadataResponse".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<ArchiveUploadFileMetadataResponse>>() {
            });
        if ("ChatMessageBase".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<ChatMessageBase>>() {
            });
        if ("ChatMessageRequest".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<ChatMessageRequest>>() {
            });
        // For a plain List target Jackson builds an ArrayList. Callers receive it through the
        // unchecked generic return of readJsonList.
        if ("ChatMessageResult".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<ChatMessageResult>>() {
            });
        if ("ChatMessageResultWrapper".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<ChatMessageResultWrapper>>() {
            });
        if ("ChatMessageTranslationResultWrapper".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<ChatMessageTranslationResultWrapper>>() {
            });
        if ("ChatMessagesTranslationRequest".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<ChatMessagesTranslationRequest>>() {
            });
        if ("ChatRoom".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<ChatRoom>>() {
            });
        if ("CompanyAddPrincipal".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<CompanyAddPrincipal>>() {
            });
        if ("CompanyAddPrincipalResult".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<CompanyAddPrincipalResult>>() {
            });
        if ("ConvertToAppJsonNotificationSettingResult".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<ConvertToAppJsonNotificationSettingResult>>() {
            });
        if ("ConvertToAppJsonResult".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<ConvertToAppJsonResult>>() {
            });
        if ("ConvertToAppJsonResultElementInfoResult".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<ConvertToAppJsonResultElementInfoResult>>() {
            });
        if ("ConvertToAppJsonResultInfoResult".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<ConvertToAppJsonResultInfoResult>>() {
            });
        if ("CreateResult".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<CreateResult>>() {
            });
        if ("DriverModel".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<DriverModel>>() {
            });
        if ("ErrorWithMessageResponse".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<ErrorWithMessageResponse>>() {
            });
        if ("FilesArchivedEvent".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<FilesArchivedEvent>>() {
            });
        if ("GetPrincipalIdByReferenceNumberRequest".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<GetPrincipalIdByReferenceNumberRequest>>() {
            });
        if ("GetPrincipalIdByReferenceNumberResponse".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<GetPrincipalIdByReferenceNumberResponse>>() {
            });
        if ("GlobalVisibilityEntry".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<GlobalVisibilityEntry>>() {
            });
        // If any element of the array cannot be mapped onto GpsLocation, the whole read throws; no
        // partial list is returned.
        if ("GpsLocation".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<GpsLocation>>() {
            });
        if ("GpsLocationGroupResult".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<GpsLocationGroupResult>>() {
            });
        if ("GpsLocationResult".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<GpsLocationResult>>() {
            });
        if ("IdentityAuthenticatePrincipalWebResult".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<IdentityAuthenticatePrincipalWebResult>>() {
            });
        if ("IdentityCreateExternalGpsProviderPrincipalsResult".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<IdentityCreateExternalGpsProviderPrincipalsResult>>() {
            });
        if ("IdentityInviteCompanyWithoutVerificationForApiResult".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<IdentityInviteCompanyWithoutVerificationForApiResult>>() {
            });
        if ("IdentityLoginUpdate".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<IdentityLoginUpdate>>() {
            });
        if ("IdentityNotificationResult".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<IdentityNotificationResult>>() {
            });
        if ("IdentityPrincipalCompanyProfile".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<IdentityPrincipalCompanyProfile>>() {
            });
        if ("IdentityPrincipalCompanyProfileResult".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<IdentityPrincipalCompanyProfileResult>>() {
            });
        if ("IdentityPrincipalDeviceCompanyResult".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<IdentityPrincipalDeviceCompanyResult>>() {
            });
        if ("IdentityPrincipalDeviceResult".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<IdentityPrincipalDeviceResult>>() {
            });
        if ("IdentityPrincipalGpsProvider".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<IdentityPrincipalGpsProvider>>() {
            });
        if ("IdentityPrincipalGpsProviderWithAuthToken".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<IdentityPrincipalGpsProviderWithAuthToken>>() {
            });
        if ("IdentityPrincipalLinkageCompanySettings".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<IdentityPrincipalLinkageCompanySettings>>() {
            });
        if ("IdentityPrincipalLinkageCreate".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<IdentityPrincipalLinkageCreate>>() {
            });
        if ("IdentityPrincipalLinkageResult".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<IdentityPrincipalLinkageResult>>() {
            });
        if ("IdentityPrincipalLinkageResultSearchResult".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<IdentityPrincipalLinkageResultSearchResult>>() {
            });
        if ("IdentityPrincipalLinkageSettings".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<IdentityPrincipalLinkageSettings>>() {
            });
        if ("IdentityPrincipalLinkageSimple".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<IdentityPrincipalLinkageSimple>>() {
            });
        if ("IdentityPrincipalLinkageState".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<IdentityPrincipalLinkageState>>() {
            });
        if ("IdentityPrincipalLinkageUpdate".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<IdentityPrincipalLinkageUpdate>>() {
            });
        if ("IdentityPrincipalLinkageUserSettings".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<IdentityPrincipalLinkageUserSettings>>() {
            });
        if ("IdentityPrincipalProfileResult".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<IdentityPrincipalProfileResult>>() {
            });
        if ("IdentityPrincipalProfileResultSearchResult".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<IdentityPrincipalProfileResultSearchResult>>() {
            });
        if ("IdentityPrincipalPublicProfileResult".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<IdentityPrincipalPublicProfileResult>>() {
            });
        if ("IdentityPrincipalUserProfile".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<IdentityPrincipalUserProfile>>() {
            });
        if ("IdentityPrincipalUserProfileResult".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<IdentityPrincipalUserProfileResult>>() {
            });
        if ("IdentityPrincipalUserWorktime".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<IdentityPrincipalUserWorktime>>() {
            });
        if ("IdentityPrincipalWorkingHoursResult".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<IdentityPrincipalWorkingHoursResult>>() {
            });
        if ("IdentityRegisterPrincipalCompany".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<IdentityRegisterPrincipalCompany>>() {
            });
        if ("IdentityRegisterPrincipalCompanyResult".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<IdentityRegisterPrincipalCompanyResult>>() {
            });
        if ("IdentityRegisterPrincipalUser".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<IdentityRegisterPrincipalUser>>() {
            });
        if ("IdentityRegisterPrincipalUserResult".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<IdentityRegisterPrincipalUserResult>>() {
            });
        if ("IdentityRoleResult".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<IdentityRoleResult>>() {
            });
        if ("JobTranslateText".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<JobTranslateText>>() {
            });
        if ("JobTranslateTextResult".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<JobTranslateTextResult>>() {
            });
        if ("KeyValuePairConvertResultErrorCodeEnumString".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<KeyValuePairConvertResultErrorCodeEnumString>>() {
            });
        if ("LegacyIdentityPrincipalLinkageResponse".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<LegacyIdentityPrincipalLinkageResponse>>() {
            });
        if ("LegacyIdentityPrincipalTypeUser".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<LegacyIdentityPrincipalTypeUser>>() {
            });
        if ("LegacyPostChatMessageRequest".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<LegacyPostChatMessageRequest>>() {
            });
        if ("LineReference".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<LineReference>>() {
            });
        if ("Location".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<Location>>() {
            });
        if ("LoginDataResult".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<LoginDataResult>>() {
            });
        if ("LoginRegenerateAuthTokenResult".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<LoginRegenerateAuthTokenResult>>() {
            });
        // Gives the same List<Object> as the final fallback. Each element becomes a map, a list or
        // a scalar, depending on the shape of that array entry.
        if ("Object".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<Object>>() {
            });
        if ("OrderAppConfiguration".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<OrderAppConfiguration>>() {
            });
        if ("OrderAppConfigurationDeliveryState".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<OrderAppConfigurationDeliveryState>>() {
            });
        if ("OrderAppConfigurationState".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<OrderAppConfigurationState>>() {
            });
        if ("OrderAppConfigurationStateContextInfo".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<OrderAppConfigurationStateContextInfo>>() {
            });
        if ("OrderAppConfigurationStateMinResult".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<OrderAppConfigurationStateMinResult>>() {
            });
        if ("OrderAppConfigurationStateMinResultContextInfo".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<OrderAppConfigurationStateMinResultContextInfo>>() {
            });
        if ("OrderAppConfigurationStateResult".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<OrderAppConfigurationStateResult>>() {
            });
        if ("OrderAppConfigurationsStateSearchResult".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<OrderAppConfigurationsStateSearchResult>>() {
            });
        if ("OrderExternalState".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<OrderExternalState>>() {
            });
        if ("OrderStatusMonitorResult".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<OrderStatusMonitorResult>>() {
            });
        if ("OrderStatusMonitorResultSearchResult".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<OrderStatusMonitorResultSearchResult>>() {
            });
        // Elements keep the order they have in the JSON array, and duplicate entries are kept as
        // separate list elements; nothing is sorted or merged.
        if ("OrderTour".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<OrderTour>>() {
            });
        if ("OrderTourAssetHistoricalRequestModel".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<OrderTourAssetHistoricalRequestModel>>() {
            });
        if ("OrderTourAssetNowDrivenRequestModel".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<OrderTourAssetNowDrivenRequestModel>>() {
            });
        if ("OrderTourAssetResponseModel".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<OrderTourAssetResponseModel>>() {
            });
        if ("OrderTourCreate".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<OrderTourCreate>>() {
            });
        // A list of OrderTourSearchResult and a list of OrderTourSearchResultItem are different
        // shapes. Choosing the wrong class does not fail. Fields the JSON does not supply stay at
        // their defaults, and keys the model does not declare are skipped.
        if ("OrderTourSearchResult".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<OrderTourSearchResult>>() {
            });
        if ("OrderTourSearchResultItem".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<OrderTourSearchResultItem>>() {
            });
        if ("OrderTourStop".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<OrderTourStop>>() {
            });
        if ("OrderTourUpdate".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<OrderTourUpdate>>() {
            });
        if ("OrderTransportLegResult".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<OrderTransportLegResult>>() {
            });
        if ("OrderTransportOrderCreateUpdate".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<OrderTransportOrderCreateUpdate>>() {
            });
        if ("OrderTransportOrderDangerousGoodsItem".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<OrderTransportOrderDangerousGoodsItem>>() {
            });
        if ("OrderTransportOrderLine".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<OrderTransportOrderLine>>() {
            });
        if ("OrderTransportOrderLoadingTool".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<OrderTransportOrderLoadingTool>>() {
            });
        if ("OrderTransportOrderPackage".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<OrderTransportOrderPackage>>() {
            });
        if ("OrderTransportOrderResult".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<OrderTransportOrderResult>>() {
            });
        if ("OrderTransportOrderResultSearchResult".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<OrderTransportOrderResultSearchResult>>() {
            });
        if ("OrderTransportOrderSearchResult".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<OrderTransportOrderSearchResult>>() {
            });
        if ("OrderTransportOrderStop".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<OrderTransportOrderStop>>() {
            });
        if ("OrderWebIntentStateRequestOptions".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<OrderWebIntentStateRequestOptions>>() {
            });
        if ("OrderWebIntentStateResponse".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<OrderWebIntentStateResponse>>() {
            });
        if ("OrderWorkflowResult".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<OrderWorkflowResult>>() {
            });
        if ("OrderWorkflowStateForwardingSetting".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<OrderWorkflowStateForwardingSetting>>() {
            });
        if ("OrderWorkflowStateForwardingSettingResult".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<OrderWorkflowStateForwardingSettingResult>>() {
            });
        if ("OrderWorkflowStateForwardingSettingSearchResult".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<OrderWorkflowStateForwardingSettingSearchResult>>() {
            });
        if ("PingResult".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<PingResult>>() {
            });
        if ("PropertyBag".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<PropertyBag>>() {
            });
        if ("QueueElement".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<QueueElement>>() {
            });
        if ("QueueResult".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<QueueResult>>() {
            });
        // A body that is just the JSON literal null gives null, not an empty list. Code that
        // iterates the result needs to handle both cases.
        if ("SearchQuery".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<SearchQuery>>() {
            });
        if ("SearchQueryFilter".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<SearchQueryFilter>>() {
            });
        if ("StopReference".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<StopReference>>() {
            });
        if ("SuperAdminAddNotification".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<SuperAdminAddNotification>>() {
            });
        if ("SuperAdminConvertToAppJson".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<SuperAdminConvertToAppJson>>() {
            });
        if ("SuperAdminHookEventGenerateBusinessProofOfDelivery".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<SuperAdminHookEventGenerateBusinessProofOfDelivery>>() {
            });
        if ("SuperAdminHookEventGenerateReport".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<SuperAdminHookEventGenerateReport>>() {
            });
        if ("SuperAdminHookReportGetReportDefinition".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<SuperAdminHookReportGetReportDefinition>>() {
            });
        if ("SuperAdminIdentityGetPrincipalGroupMembers".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<SuperAdminIdentityGetPrincipalGroupMembers>>() {
            });
        if ("SuperAdminIdentityGetPrincipalNames".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<SuperAdminIdentityGetPrincipalNames>>() {
            });
        if ("SuperAdminIdentityPrincipalCompanyGetProfileResult".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<SuperAdminIdentityPrincipalCompanyGetProfileResult>>() {
            });
        if ("SuperAdminIdentityPrincipalGetAppVersion".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<SuperAdminIdentityPrincipalGetAppVersion>>() {
            });
        if ("SuperAdminIdentityPrincipalGetProfile".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<SuperAdminIdentityPrincipalGetProfile>>() {
            });
        if ("SuperAdminIdentityPrincipalGetProfileResult".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<SuperAdminIdentityPrincipalGetProfileResult>>() {
            });
        if ("SuperAdminIdentityPrincipalLinkagesGet".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<SuperAdminIdentityPrincipalLinkagesGet>>() {
            });
        if ("SuperAdminIdentityPrincipalLinkagesGetResult".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<SuperAdminIdentityPrincipalLinkagesGetResult>>() {
            });
        if ("SuperAdminSendPushNotification".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<SuperAdminSendPushNotification>>() {
            });
        if ("TelematicDevice".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<TelematicDevice>>() {
            });
        if ("TelematicDeviceRegisterResult".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<TelematicDeviceRegisterResult>>() {
            });
        if ("TourModel".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<TourModel>>() {
            });
        if ("TourStopModel".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<TourStopModel>>() {
            });
        if ("TransportAssignedPrincipal".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<TransportAssignedPrincipal>>() {
            });
        if ("TransportBaseTransportOrderDangerousGoods".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<TransportBaseTransportOrderDangerousGoods>>() {
            });
        if ("TransportBaseTransportOrderLine".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<TransportBaseTransportOrderLine>>() {
            });
        if ("TransportBaseTransportOrderLoadingTool".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<TransportBaseTransportOrderLoadingTool>>() {
            });
        if ("TransportBaseTransportOrderPackage".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<TransportBaseTransportOrderPackage>>() {
            });
        if ("TransportSelfAssignment".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<TransportSelfAssignment>>() {
            });
        if ("TransportTour".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<TransportTour>>() {
            });
        if ("TransportTourReference".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<TransportTourReference>>() {
            });
        if ("TransportTourStop".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<TransportTourStop>>() {
            });
        if ("TransportTransportOrder".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<TransportTransportOrder>>() {
            });
        if ("TransportTransportOrderReference".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<TransportTransportOrderReference>>() {
            });
        if ("TransportTransportOrderStop".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<TransportTransportOrderStop>>() {
            });
        if ("TransportTransportOrderStopReference".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<TransportTransportOrderStopReference>>() {
            });
        // The anonymous subclass keeps TsmAddressModel as the element type even though generic
        // types are erased at runtime. This works because a subclass's generic superclass
        // signature is kept in the class file, where Jackson reads it.
        if ("TsmAddressModel".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<TsmAddressModel>>() {
            });
        if ("TsmAvailableTimeslotModel".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<TsmAvailableTimeslotModel>>() {
            });
        if ("TsmEnhancedLocalizationEntryModel".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<TsmEnhancedLocalizationEntryModel>>() {
            });
        if ("TsmGeolocationModel".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<TsmGeolocationModel>>() {
            });
        if ("TsmGetAvailableTimeslotsRequestPayloadDateTimeOffset".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<TsmGetAvailableTimeslotsRequestPayloadDateTimeOffset>>() {
            });
        if ("TsmGetAvailableTimeslotsRequestPayloadNullableDateTimeOffset".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<TsmGetAvailableTimeslotsRequestPayloadNullableDateTimeOffset>>() {
            });
        if ("TsmLocalizationEntryModel".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<TsmLocalizationEntryModel>>() {
            });
        if ("TsmLocationModel".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<TsmLocationModel>>() {
            });
        if ("TsmPropertyInstanceWithEditabilityModel".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<TsmPropertyInstanceWithEditabilityModel>>() {
            });
        if ("TsmPropertyPatternMergedModel".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<TsmPropertyPatternMergedModel>>() {
            });
        if ("TsmPropertyPrototypeMergedModel".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<TsmPropertyPrototypeMergedModel>>() {
            });
        if ("TsmPropertySelectOptionModel".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<TsmPropertySelectOptionModel>>() {
            });
        if ("TsmRampModel".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<TsmRampModel>>() {
            });
        if ("TsmTimeslotReservationModel".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<TsmTimeslotReservationModel>>() {
            });
        if ("TsmTimeslotReservationStatePayloadModel".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<TsmTimeslotReservationStatePayloadModel>>() {
            });
        if ("TsmTimeslotWildcardIdentifierModel".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<TsmTimeslotWildcardIdentifierModel>>() {
            });
        if ("TsmTimeslotWildcardModel".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<TsmTimeslotWildcardModel>>() {
            });
        if ("TsmWeeklyDateTimeIntervalModel".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<TsmWeeklyDateTimeIntervalModel>>() {
            });
        // This last typed test matches the end of singleReaderFor. With both chains in the same
        // order, a name missing from one of them is easy to spot.
        if ("WorkingHoursRange".equalsIgnoreCase(className))
            return mapper.readerFor(new TypeReference<List<WorkingHoursRange>>() {
            });
        // Element types that match nothing reach this reader, so an array still parses but its
        // object entries come back as maps. Casting an entry to the intended model throws
        // ClassCastException where the entry is used, not here.
        return mapper.readerFor(new TypeReference<List<Object>>() {
        });
    }

    /**
     * T is inferred from the caller's assignment, and the reader's result is returned unchecked,
     * so what Jackson built is not checked against the declared type. A mismatch surfaces as
     * ClassCastException where the caller uses the value. Here cls names the element class.
     */
    public static <T> T readJsonList(String body, Class cls, Locale locale) throws IOException {
        // getMapper runs first, so the first read or write in the process fixes the date locale;
        // the locale argument of later calls is not used.
        ObjectReader reader = listReaderFor(getMapper(locale), cls);
        // Malformed or mismatched input throws an IOException subtype, and an empty body throws
        // MismatchedInputException because there is no value to map.
        return reader.readValue(body);
    }

    /**
     * Reads a single root value; readJsonList is the counterpart for bodies whose root is an
     * array. The locale matters only if this is the call that first creates the mapper.
     */
    public static <T> T readJson(String body, Class cls, Locale locale) throws IOException {
        // A new reader is built on every call, so it reflects the date format currently set on the
        // mapper, including a format changed by refreshDateFormat.
        ObjectReader reader = singleReaderFor(getMapper(locale), cls);
        // Content after the first complete JSON value is not checked, because
        // FAIL_ON_TRAILING_TOKENS stays at its default of off.
        return reader.readValue(body);
    }

    /**
     * Builds the shared mapper lazily on the first call and returns the same instance after that.
     * Worked case: getMapper(Locale.GERMAN) followed by getMapper(Locale.US) returns the mapper
     * formatted with the German locale both times, because the second call finds jsonUtil set and
     * never reads its argument.
     */
    public static ObjectMapper getMapper(Locale locale) {
        // Only jsonUtil is tested, not mapper. The constructor builds and installs the mapper, and
        // assigning its result here marks initialisation as done.
        if (jsonUtil == null)
            jsonUtil = new JsonUtil(locale);
        // Returns the static field, not anything held by jsonUtil. A mapper installed by a direct
        // constructor call is therefore what callers receive.
        return mapper;
    }

    /**
     * Serializes through the shared mapper: null fields are left out, and Date values become text
     * in dateFormatPattern. Jackson's JsonProcessingException reaches the caller for objects it
     * cannot serialize. The locale again matters only on first initialisation.
     */
    public static String writeJson(Object object, Locale locale) throws JsonProcessingException {
        return getMapper(locale).writeValueAsString(object);
    }

    /**
     * Installs a new formatter with the given locale on the existing mapper. It does nothing
     * before the first getMapper call, and getMapper never reapplies this locale later, so a call
     * made too early has no lasting effect. Readers built earlier keep the old format, but
     * readJson and readJsonList build new readers on each call and so pick up the change.
     */
    public static void refreshDateFormat(Locale locale) {
        // Checks mapper, not jsonUtil, so it also updates a mapper installed by calling the
        // constructor directly.
        if (mapper != null) {
            // Each call builds a new SimpleDateFormat that fully replaces the previous one. The
            // pattern stays dateFormatPattern; only the locale changes.
            mapper.setDateFormat(new SimpleDateFormat(dateFormatPattern, locale));
        }
    }

    // Parses dates written in any of several ISO-like patterns, trying each pattern in turn.
    public static class MultiDateDeserializer extends StdDeserializer<Date> {
        /**
         * The order of the patterns decides which one wins. The first two cover three fraction
         * digits and none. deserialize trims longer fractions to three digits beforehand, so the
         * six-, five- and seven-digit patterns are tried only after the first two fail. Worked
         * case: a value ending in seconds with no fraction fails the first pattern at the missing
         * dot and parses with the second.
         */
        private static final String[] datePatterns = new String[]{
                "yyyy-MM-dd'T'HH:mm:ss.SSS",
                "yyyy-MM-dd'T'HH:mm:ss",
                "yyyy-MM-dd'T'HH:mm:ss.SSSSSS",
                "yyyy-MM-dd'T'HH:mm:ss.SSSSS",
                "yyyy-MM-dd'T'HH:mm:ss.SSSSSSS"
        };

        public MultiDateDeserializer() {
            this(null);
        }

        /**
         * StdDeserializer records the argument as the value class; the no-argument constructor
         * leaves it null.
         */
        public MultiDateDeserializer(Class<?> vc) {
            super(vc);
        }

        /**
         * Reads the current token as a tree, takes its text, trims the fraction to milliseconds,
         * and returns the first successful parse. Each attempt uses a new SimpleDateFormat with
         * the JVM's default locale and time zone, not the mapper's locale, and parsing is lenient
         * by default. DateFormat.parse(String) may stop before the end of the text, so a trailing
         * zone such as Z or +01:00 is ignored and the time is read as local.
         */
        @Override
        public Date deserialize(JsonParser p, DeserializationContext ctx)
                throws IOException {
            // readTree needs the parser to carry a codec, which parsers created by an ObjectMapper
            // do. It consumes the whole current value before the text is examined.
            JsonNode node = p.getCodec().readTree(p);
            // textValue is null for any node that is not a JSON string, such as a number. That
            // null passes through the trim step and makes parse throw NullPointerException, which
            // the loop does not catch, so numeric timestamps are not accepted here.
            String date = node.textValue();
            // Digits past the third fraction digit are dropped, since SSS reads every digit as
            // milliseconds.
            String text = date == null ? null : date.replaceFirst("(\\.\\d{3})\\d+", "$1");
            // Worked case: with a fraction of .5 the trim regex needs more than three digits, so
            // the text is unchanged, and the first pattern reads the single digit as 5
            // milliseconds, not 500. A fraction of .123456 is trimmed to .123 before this loop.
            // Untrimmed, it would count as 123456 milliseconds, a shift of 2 minutes 3.456
            // seconds.
            for (String pattern : datePatterns) {
                try {
                    // A ParseException from one pattern only moves on to the next pattern; any
                    // other exception ends the loop at once.
                    return new SimpleDateFormat(pattern).parse(text);
                } catch (ParseException ignored) {
                }
            }
            // Reached only after every pattern has failed. The message quotes the untrimmed input,
            // and passing the parser lets Jackson attach the current input location to the error.
            throw new JsonParseException(p, "Unparseable date: " + date);
        }
    }
}
