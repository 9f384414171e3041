/*
 * Declares the server's account API for Retrofit. Every call is a POST whose body object is turned
 * into JSON, and whose reply is either parsed into a response type or returned raw as
 * ResponseBody. Paths are relative and resolve against the ENDPOINT base URL set in
 * Network.getClient. Nothing is sent until the returned Call is executed or enqueued.
 */
package com.welvatia.app.network;

import com.welvatia.app.network.request.DeleteBody;
import com.welvatia.app.network.request.LoginBody;
import com.welvatia.app.network.request.MarkReadBody;
import com.welvatia.app.network.request.MessageDetailRequest;
import com.welvatia.app.network.request.RegisterBody;
import com.welvatia.app.network.request.SchoolCode;
import com.welvatia.app.network.request.TokenBody;
import com.welvatia.app.network.response.EventResponse;
import com.welvatia.app.network.response.MessageDetailResponse;
import com.welvatia.app.network.response.MessageResponse;
import com.welvatia.app.network.response.TokenResponse;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface API {


    /**
     * Register and AddAccount take the same RegisterBody shape; only the path differs.
     */
    @POST("register")
    Call<ResponseBody> registerUser(
            @Body RegisterBody registerBody
    );


    /**
     * Returns a TokenResponse, the type whose stored copy the Network interceptor reads for the
     * bearer header.
     */
    @POST("login")
    Call<TokenResponse> loginUser(
            @Body LoginBody loginBody
    );


    @POST("AddAccount")
    Call<ResponseBody> addAccount(
            @Body RegisterBody registerBody
    );


    @POST("AddDeviceID")
    Call<ResponseBody> addToken(
            @Body TokenBody tokenBody
    );


    /**
     * GetMessages and GetAllEvent both take only the school code and return whole lists.
     */
    @POST("GetMessages")
    Call<List<MessageResponse>> getMessages(
            @Body SchoolCode schoolCode
    );


    @POST("GetAllEvent")
    Call<List<EventResponse>> getAllEvents(
            @Body SchoolCode schoolCode
    );


    @POST("MessageDelete")
    Call<ResponseBody> deleteMessage(
            @Body DeleteBody deleteBody
    );


    @POST("GetMessageByID")
    Call<MessageDetailResponse> getMessageDetail(
            @Body MessageDetailRequest detailRequest
    );


    @POST("MarkReaded")
    Call<ResponseBody> markRead(
            @Body MarkReadBody markReadBody
    );
}
