/*
 * Declares the portal's HTTP endpoints for Retrofit, and SSLRetrofitClient.getAPIService turns it
 * into a working client. Each method returns a Call that runs only when enqueue or execute is
 * invoked. Paths are relative, so the base URL prefixes them. @Query values are appended to the
 * URL, with null ones omitted; @Body objects are serialized by the client's converter; and
 * @Header("token") adds a per-call token header, which several AccessRequest calls carry while
 * others take no token.
 */
package com.dorranix.customerportal.retrofitapi;

import com.dorranix.customerportal.employee_model.response.GetOrdersByLocationRes;
import com.dorranix.customerportal.employee_model.response.GroupLocationRes;
import com.dorranix.customerportal.employee_model.response.scheduler.SchedularResponse;
import com.dorranix.customerportal.employee_model.response.scheduler.VehicleOrderRes;
import com.dorranix.customerportal.model.requestmodel.ChangePasswordRequest;
import com.dorranix.customerportal.model.requestmodel.CustomerForgotPasswordRequest;
import com.dorranix.customerportal.model.requestmodel.CustomerLoginRequest;
import com.dorranix.customerportal.model.requestmodel.CustomerSignUpRequest;
import com.dorranix.customerportal.model.requestmodel.ErrorLogs;
import com.dorranix.customerportal.model.requestmodel.RatingRequest;
import com.dorranix.customerportal.model.requestmodel.SaveCustomerJobsInfo;
import com.dorranix.customerportal.model.requestmodel.SaveUserDeviceLoginInfo;
import com.dorranix.customerportal.model.requestmodel.SaveUserLoginInfoReq;
import com.dorranix.customerportal.model.requestmodel.UpdateNotificationInfo;
import com.dorranix.customerportal.model.responsemodel.AllCustomerSpin;
import com.dorranix.customerportal.model.responsemodel.CustomerLoginResponse;
import com.dorranix.customerportal.model.responsemodel.CustomerSignUpResponse;
import com.dorranix.customerportal.model.responsemodel.GetAllOrderImages;
import com.dorranix.customerportal.model.responsemodel.GetCustomerShipTo;
import com.dorranix.customerportal.model.responsemodel.GetCustomersCustomer;
import com.dorranix.customerportal.model.responsemodel.GetNotificationInfoRes;
import com.dorranix.customerportal.model.responsemodel.GetOrderItemDetail;
import com.dorranix.customerportal.model.responsemodel.GetOrderListRageDate;
import com.dorranix.customerportal.model.responsemodel.GetOrderRatingResponse;
import com.dorranix.customerportal.model.responsemodel.GetOrderStatusTracking;
import com.dorranix.customerportal.model.responsemodel.Signature;
import com.dorranix.customerportal.model.responsemodel.UpdateNotificationInfoResp;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface RequestInterface
{

    /**
     * Both ids are strings and go out as the userId and custId query parameters.
     */
    @GET("AccessRequest/GetGroupsLocations")
    Call<GroupLocationRes> getGroupLocation(@Query("userId") String userId, @Query("custId") String custId);

    /**
     * The location list travels as one GPSLocationIdList string, so the caller must format it;
     * TripDate is likewise a preformatted string.
     */
    @GET("GetOrdersByLocation")
    Call<List<GetOrdersByLocationRes>> getOrdersByLocation(@Query("GPSLocationIdList") String locationId, @Query("TripDate") String tripDate);

    /**
     * Posts the job info as the body with the token header. A null body makes Retrofit throw
     * IllegalArgumentException instead of sending the request.
     */
    @POST("AccessRequest/SaveCustomerJobsInfo")
    Call<UpdateNotificationInfoResp> SaveCustomerJobsInfo(@Body SaveCustomerJobsInfo info
            ,@Header("token") String token
    );

    /**
     * Error logs are posted without a token. Like the device and login info calls below, this call
     * returns UpdateNotificationInfoResp.
     */
    @POST("AccessRequest/LogErrors")
    Call<UpdateNotificationInfoResp>  SaveLogErrors(@Body ErrorLogs item );

    @POST("AccessRequest/SaveUserDeviceLoginInfo")
    Call<UpdateNotificationInfoResp> SaveUserDeviceLoginInfo(@Body SaveUserDeviceLoginInfo info);

    @POST("AccessRequest/SaveUserLoginInfo")
    Call<UpdateNotificationInfoResp> SaveUserLoginInfo(@Body SaveUserLoginInfoReq info);


    /**
     * Sign-up posts the request object and returns CustomerSignUpResponse, the same type used by
     * password reset and password change.
     */
    @POST("AccessRequest/SaveAccessRequest")
    Call<CustomerSignUpResponse> customerSignUp(@Body CustomerSignUpRequest customerSignUpRequest);


    //get All Image from selected Order
    @GET("AccessRequest/GetAllImagesofCustOrder")
    Call<GetAllOrderImages> getAllImagesofOrder(@Header("token") String token,
                                                @Query("OrderID") String orderId,
                                                @Query("CustID") String customerId);


    /**
     * Schedule dates pass through as strings. LocId is a String here but an int in
     * getVehicleOrders, and Retrofit converts both with toString.
     */
    @GET("GetVehicleSchedules")
    Call<List<SchedularResponse>> getVehicleSchedules(@Query("BeginDay") String StartDate,
                                                      @Query("EndDay") String endDate,
                                                      @Query("LocId") String locId);

    /**
     * Query parameters follow declaration order, so EquipId 5 and LocId 2 become
     * EquipId=5&LocId=2, placed after the BeginDay and EndDay parameters.
     */
    @GET("GetVehicleOrders")
    Call<List<VehicleOrderRes>> getVehicleOrders(@Query("BeginDay") String StartDate,
                                                                          @Query("EndDay") String endDate,
                                                                          @Query("EquipId") int EquipId,
                                                                          @Query("LocId") int LocId);





    //notification Api
    @GET("AccessRequest/GetNotificationInfo")
    Call<GetNotificationInfoRes> getNotification(@Header("token") String token,
                                                 @Query("AccessReqID") int AccessReqID);


    /**
     * Body and token header come in the opposite order to SaveCustomerJobsInfo. Retrofit binds
     * arguments by annotation, so their order does not change the request.
     */
    @POST("AccessRequest/UpdateNotificationInfo")
    Call<UpdateNotificationInfoResp> updateNotificationInfo(@Body UpdateNotificationInfo updateNotificationInfo,@Header("token") String token);



    /**
     * Posts the login request and returns CustomerLoginResponse; saveRatingWithComment reuses that
     * response type.
     */
    @POST("AccessRequest/GetCustomerLoginWithEmployee")
    Call<CustomerLoginResponse> createCustomer(@Body CustomerLoginRequest customerLoginRequest);

//call Reset password API
    @POST("AccessRequest/SendPasswordOnEmail")
    Call<CustomerSignUpResponse> resetPassword(@Body CustomerForgotPasswordRequest customerforgotPasswordRequest);

    /**
     * Needs the token header, unlike resetPassword above.
     */
    @POST("AccessRequest/ChangePassword")
    Call<CustomerSignUpResponse> changePassword(@Body ChangePasswordRequest changePasswordRequest,@Header("token") String token);

    @POST("AccessRequest/SaveOrderRatingInfo")
    Call<CustomerLoginResponse> saveRatingWithComment(@Body RatingRequest request);


    /**
     * Boolean values are written as the text true or false in the query string.
     */
    @GET("GetOrderDetail")
    Call<GetOrderItemDetail> getOrderItemList(@Query("OrderId") String OrderId,@Query("IncludeOrderHeader") boolean IncludeOrderHeader);


    /**
     * The same GetOrders path also serves the status-tracking call below. Each method sends
     * different query parameters and maps the JSON to its own model.
     */
    @GET("GetOrders")
    Call<List<GetOrderListRageDate>> getOrderListAccordingDateRange(@Query("CustomerId") String CustomerId, @Query("JobIdList") String JobIdList,
                                                                    @Query("IncludeLineItemCount") boolean IncludeLineItemCount,
                                                                    @Query("IncludeDeviceLastLatLong") boolean IncludeDeviceLastLatLong,
                                                                    @Query("OrderDateRange") String OrderDateRange);
    //get order status tracking
    @GET("GetOrders")
    Call<List<GetOrderStatusTracking>> getOrderStatusTracking(@Query("OrderId") String OrderId,@Query("IncludePictureCount") boolean IncludePictureCount);



    /**
     * Takes no parameters and expects a single AllCustomerSpin object rather than a list.
     */
    @GET("AccessRequest/GetAllCustomer")
    Call<AllCustomerSpin> callAllCustomer();

    //get order rating
    @GET("AccessRequest/GetOrderRating")
    Call<GetOrderRatingResponse> getOrderRating(@Query("DQCustID") int DQCustID, @Query("OrderID") int OrderID);

    //Get order signatures
    @GET("GetOrderSignatures")
    Call<List<Signature>> getOrderSignature(@Query("OrderId") int OrderId);

    /**
     * CustID goes out as a string query parameter, and the response is a single object, unlike the
     * list that getCustomerShipTo returns.
     */
    @GET("AccessRequest/GetCustomersCustomers")
    Call<GetCustomersCustomer> getCustomersCustomer(@Query("CustID") String CustID);


    /**
     * CustomerId and JobIdList mirror the first two parameters of getOrderListAccordingDateRange,
     * and this call returns a list.
     */
    @GET("GetCustomerShipTo")
    Call<List<GetCustomerShipTo>> getCustomerShipTo(@Query("CustomerId") String CustomerId, @Query("JobIdList") String JobIdList);


}
