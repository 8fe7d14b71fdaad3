/*
 * Shows a list of product videos with PDF links, filtered by a language spinner and a model
 * spinner, backed by the local TblVideoUrl table. On creation the fragment fills both spinners
 * from local tables, then either requests the list from the server or, when offline, builds the
 * list straight from what is already stored. A successful server reply is parsed in
 * onServiceResponse and written by saveDataAsynch, which replaces the table and then builds the
 * adapter. Later spinner changes re-query the table through updateList. PDF downloads first pass
 * through a storage permission check, and the chosen row position is kept in selectedPosition
 * across that asynchronous step.
 */
package com.beltatix.dealer.fragments;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltatix.dealer.R;
import com.beltatix.dealer.adapters.ProductFabRVAdapter;
import com.beltatix.dealer.adapters.SpinnerAdapter;
import com.beltatix.dealer.base.BaseFragment;
import com.beltatix.dealer.constants.Extras;
import com.beltatix.dealer.constants.JsonTags;
import com.beltatix.dealer.customViews.VerticalSpaceItemDecoration;
import com.beltatix.dealer.database.CDMSDealerAppDb;
import com.beltatix.dealer.database.TblLanguages;
import com.beltatix.dealer.database.TblModelDetail;
import com.beltatix.dealer.database.TblVideoUrl;
import com.beltatix.dealer.interfaces.InterfaceAlertDismiss;
import com.beltatix.dealer.interfaces.InterfacePermissionRequester;
import com.beltatix.dealer.interfaces.WebServiceCallback;
import com.beltatix.dealer.models.LanguageModel;
import com.beltatix.dealer.models.ModelModel;
import com.beltatix.dealer.models.ProductFabModel;
import com.beltatix.dealer.utils.PermissionRequesterUtils;
import com.beltatix.dealer.utils.Utilities;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductFabFragment extends BaseFragment implements WebServiceCallback, InterfacePermissionRequester {
    /**
     * Service code passed to serviceCalls and matched again in onServiceResponse to recognise the
     * reply to this screen's request.
     */
    final int PRODUCT_FAB_CALLBACK = 0;
    RecyclerView rvVideos;
    ProductFabRVAdapter adapter;
    Spinner spLanguage, spModelNo;
    Utilities utils;
    /**
     * Spinner sources; index 0 of each list is an added ALL entry, which getURLData treats as no
     * filter on that column.
     */
    List<LanguageModel> listLanguage;
    List<ModelModel> listModel;
    ImageView imageView;
    TextView tv, tvListCount;
    PermissionRequesterUtils requesterUtils;
    /**
     * Position of the row whose PDF is to be downloaded, stored before the permission check and
     * read only once permission is granted.
     */
    int selectedPosition;

    @Override
    protected View initUI(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.product_fab_fragment, null);
        // The Utilities instance is fetched once; later initUI calls reuse it even though the
        // layout is inflated again.
        if (utils == null) {
            utils = Utilities.getInstance(getActivity());
        }
        // Views and spinners must exist before handleData, because the offline path calls
        // setUpRecyclerView at once, which reads both spinners and tvListCount.
        initViews(view);
        handleData();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The header is a separate fragment in headerContainer; when it is absent the title update
        // is simply skipped.
        TitleBarFragment fragment = (TitleBarFragment) getFragment(R.id.headerContainer);
        if (fragment != null) {
            fragment.setTitleBarVisibility(true);
            fragment.setHeaderTitleAndSideIcon(getResources().getString(R.string.PRODUCT_FAB), true, 0, false, R.drawable.ic_reports, false, 0);
        }
    }

    /**
     * Take response for requested permissions
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to the helper built in initViews, which was given this fragment as its
        // listener for the permission callbacks below.
        requesterUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Method to fetch data from Backend
     */
    private void handleData() {

        // Online, the list is built only after the reply is saved (onServiceResponse, then
        // saveDataAsynch); offline, the rows already stored are shown immediately.
        if (utils.isInternetWorking(getContext()))
            utils.serviceCalls(getContext(), getResources().getString(R.string.PRODUCT_FAB_URL), 1, "", true, PRODUCT_FAB_CALLBACK, this, "");
        else {
            utils.showSnackBar(getContext(), getResources().getString(R.string.InternetError), true);
            setSections();
        }
    }

    /**
     * Set all Sections
     */
    private void setSections() {
        setUpRecyclerView();
    }

    /**
     * Method for initialize all view
     *
     * @param view
     */
    private void initViews(View view) {
        utils.recordScreenViews(getActivity(), getString(R.string.PRODUCT_FAB), ProductFabFragment.class.getSimpleName());
        requesterUtils = new PermissionRequesterUtils(getActivity(), this);
        rvVideos = view.findViewById(R.id.rvVideos);
        imageView = view.findViewById(R.id.ivThumbnail);
        spLanguage = view.findViewById(R.id.spLanguage);
        spModelNo = view.findViewById(R.id.spModelNo);
        tvListCount = view.findViewById(R.id.listCount);
        rvVideos.addItemDecoration(new VerticalSpaceItemDecoration(25));
        rvVideos.setLayoutManager(new LinearLayoutManager(this.getActivity()));
        rvVideos.setHasFixedSize(true);
        // Spinner contents come only from local tables, so the filters reflect what was stored
        // before this screen opened, not the pending server reply.
        setUpSpinner();
    }

    /**
     * Method use to setup both type of Spinner
     */
    private void setUpSpinner() {
        listModel = new ArrayList<>();
        listLanguage = getLanguageListWithId();
        listModel = getModelList();

        SpinnerAdapter modelAadpter = new SpinnerAdapter(getContext(), R.id.txtItem, listModel);
        spModelNo.setAdapter(modelAadpter);
        modelAadpter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        SpinnerAdapter languageAadpter = new SpinnerAdapter(getContext(), R.id.txtItem, listLanguage);
        spLanguage.setAdapter(languageAadpter);
        languageAadpter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spLanguage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

                // Any later change re-queries with the current values of both spinners, not just
                // the one that changed.
                if (countLanguageSpin > 0)
                    updateList();

                countLanguageSpin++;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spModelNo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                if (countModelSpin > 0)
                    updateList();

                countModelSpin++;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    // Skip the first selection callback fired when each spinner is set up
    int countModelSpin = 0;
    int countLanguageSpin = 0;

    /**
     * Re-runs the query with the current spinner filters and pushes the result into the existing
     * adapter. Until setUpRecyclerView has created the adapter, nothing is done.
     */
    void updateList(){
        if (adapter == null) return;
        ArrayList<ProductFabModel> listData = getURLData();
        tvListCount.setText(listData.size() + " Record(s)");
        adapter.updateList(listData);
    }

    /**
     * Check Condition
     * Call method to fetch data from Database based on Model No and Language ID
     * And create ArrayList of videoUrl,pdfUrl,Model Name
     *
     * @return videoUrl,pdfUrl,Model Name
     */
    ArrayList<ProductFabModel> getURLData() {
        // Without a context there is no content resolver to query, so an empty list is returned,
        // for example if this runs after the fragment has detached.
        if (getContext() == null) return new ArrayList<>();

        Cursor cursor = null;
        ArrayList<ProductFabModel> urlModel = new ArrayList<>();

        // Position 0 in either spinner is the ALL entry, so the four branches are: no filter,
        // language only, model only, and both. For example, language at position 2 with model at 0
        // runs "LanguageId = ?" bound to that language's id.
        if (spLanguage.getSelectedItemPosition() == 0 && spModelNo.getSelectedItemPosition() == 0) {
            cursor = getContext().getContentResolver().query(TblVideoUrl.BASE_CONTENT_URI, null, null, null, null);
        } else if (spLanguage.getSelectedItemPosition() != 0 && spModelNo.getSelectedItemPosition() == 0) {
            cursor = getContext().getContentResolver()
                    .query(TblVideoUrl.BASE_CONTENT_URI, null, "LanguageId = ? ", new String[]{"" + ((LanguageModel) spLanguage.getSelectedItem()).getLanguageId()}, null);
        } else if (spLanguage.getSelectedItemPosition() == 0 && spModelNo.getSelectedItemPosition() != 0) {
            cursor = getContext().getContentResolver().query(TblVideoUrl.BASE_CONTENT_URI, null, "Model_No = ? ", new String[]{"" + ((ModelModel) spModelNo.getSelectedItem()).getModelId()}, null);
        } else {
            cursor = getContext().getContentResolver()
                    .query(TblVideoUrl.BASE_CONTENT_URI, null, "LanguageId = ? AND Model_No = ? ",
                            new String[]{"" + ((LanguageModel) spLanguage.getSelectedItem()).getLanguageId(), "" + ((ModelModel) spModelNo.getSelectedItem()).getModelId()}, null);
        }
        // moveToFirst returns false on an empty result, so no rows are read and an empty list is
        // returned.
        if (cursor != null && cursor.moveToFirst()) {
            do
            {
                String videoUrl = cursor.getString(cursor.getColumnIndex("Video_Url"));
                String pdfURL = cursor.getString(cursor.getColumnIndex("Pdf_Url"));
                Integer languageId = cursor.getInt(cursor.getColumnIndex("LanguageId"));
                Integer modelId = cursor.getInt(cursor.getColumnIndex("Model_No"));
                String videoDescription = cursor.getString(cursor.getColumnIndex("Description"));
                ProductFabModel productFabModel = new ProductFabModel();
                productFabModel.setVideoUrl(videoUrl);
                productFabModel.setPdfUrl(pdfURL);
                productFabModel.setLanguageId(languageId);
                productFabModel.setModelId(modelId);
                productFabModel.setDescription(videoDescription);
                // The video name is the description up to its first dot: "Engine overview.mp4"
                // gives "Engine overview", while a description with no dot gives an empty name.
                int index = videoDescription.indexOf(".");
                String videoName ="";
                if (index!= -1){
                    videoName =  videoDescription.substring(0, index);
                }
                productFabModel.setVideoName(videoName);
                // Only rows with both URLs present are listed. A null value, the text "null" in
                // any letter case, or an empty string in either URL drops the row, although its
                // model was already built above.
                if (pdfURL != null && videoUrl != null && !pdfURL.equalsIgnoreCase("null")
                        && !videoUrl.equalsIgnoreCase("null") && !pdfURL.equalsIgnoreCase("") && !videoUrl.equalsIgnoreCase(""))
                    urlModel.add(productFabModel);
            } while (cursor.moveToNext());
        }
        // Closed on every path, including when the query matched no rows.
        if (cursor != null) cursor.close();
        return urlModel;
    }

    /**
     * Handle ProductFab Api response
     *
     * @param isSuccess
     * @param response
     * @param serviceCode
     */
    @Override
    public void onServiceResponse(boolean isSuccess, String response, int serviceCode) {
        // Replies are handled in layers: transport failure, then the Status flag, then parsing.
        // Any exception shows the raw response text in the snackbar.
        if (isSuccess) {
            try {
                if (serviceCode == PRODUCT_FAB_CALLBACK) {
                    // An empty successful reply shows nothing and leaves the list unbuilt.
                    if (!TextUtils.isEmpty(response)) {
                        JSONObject object = new JSONObject(response);
                        if (object.getBoolean(JsonTags.Status.name())) {
                            JSONObject dataObject = object.getJSONObject(JsonTags.Data.name());
                            JSONArray urlsArray = dataObject.getJSONArray(JsonTags.VideoUrls.name());
                            // Saving runs off the main thread; the list is built in
                            // saveDataAsynch.onPostExecute once the table holds the new rows.
                            new saveDataAsynch().execute(urlsArray);
                        } else {
                            utils.showSnackBar(getActivity(), object.getString(JsonTags.Message.name()), true);
                        }
                    }
                }

            } catch (Exception e) {
                utils.showSnackBar(getActivity(), response, true);
                e.printStackTrace();
            }
        } else
            utils.showSnackBar(getActivity(), response, true);
    }

    /**
     * Fetch Language from Database
     * Pass Language ID and Name to generic model
     *
     * @return
     */
    public List<LanguageModel> getLanguageListWithId() {
        List<LanguageModel> languageListWithId = new ArrayList<>();
        // The ALL entry with id 0 always goes first, so spinner position 0 means no language
        // filter; database rows follow in query order.
        LanguageModel languageItem = new LanguageModel();
        languageItem.setLanguageId(0);
        languageItem.setLanguageName("ALL");
        languageListWithId.add(languageItem);

        Cursor cursor = getContext().getContentResolver().query(TblLanguages.BASE_CONTENT_URI, null, null, null, null);
        if (cursor != null) {
            if (cursor != null && cursor.moveToFirst()) {

                do {
                    LanguageModel languageModel = new LanguageModel();
                    String languageName = cursor.getString(cursor.getColumnIndex("Name"));

                    Integer languageId = cursor.getInt(cursor.getColumnIndex("LanguageId"));

                    languageModel.setLanguageName(languageName);
                    languageModel.setLanguageId(languageId);

                    languageListWithId.add(languageModel);
                } while (cursor.moveToNext());
            }
        }
        if (cursor != null) cursor.close();
        return languageListWithId;
    }

    /**
     * Fetch Model No from Database and add in generic model
     * @return
     */
    public List<ModelModel> getModelList() {
        List<ModelModel> models = new ArrayList<>();
        Cursor modelCursor = getContext().getContentResolver().query(TblModelDetail.BASE_CONTENT_URI, null, null, null, null);
        // The same ALL entry at position 0 as for languages, with its label taken from the ALL
        // string resource.
        ModelModel modelModel= new ModelModel();
        modelModel.setModelId(0);
        modelModel.setModelName(getString(R.string.ALL));
        models.add(modelModel);

        if (modelCursor != null) {
            if (modelCursor != null && modelCursor.moveToFirst()) {
                do {
                    String modelNumber = modelCursor.getString(modelCursor.getColumnIndex("MODEL_NAME"));
                    Integer modelId = modelCursor.getInt(modelCursor.getColumnIndex("MODEL_ID"));
                    ModelModel modelModel1 = new ModelModel();
                    modelModel1.setModelName(modelNumber);
                    modelModel1.setModelId(modelId);
                    models.add(modelModel1);
                } while (modelCursor.moveToNext());
            }
        }
        if (modelCursor != null) modelCursor.close();
        return models;
    }

    /**
     * Method for Sharing URL
     * @param url
     */
    public void shareVideoUrl(String url) {
        // Sends the URL as plain text through the system chooser, so the user picks the receiving
        // app.
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(android.content.Intent.EXTRA_TEXT, url);
        startActivity(Intent.createChooser(intent, getString(R.string.SHARE_WITH)));
    }

    /**
     * Method use to setup views
     */
    void setUpRecyclerView() {
        ArrayList<String> listNew = new ArrayList<>();
        // Unlike updateList, this builds a new adapter each time; it runs on the offline path and
        // after every save.
        ArrayList<ProductFabModel> listData = getURLData();
        tvListCount.setText(getString(R.string.RECORDS,listData.size()));
        adapter = new ProductFabRVAdapter(this.getActivity(), listData);
        rvVideos.setAdapter(adapter);
    }

    /**
     * Verify Storage permission
     * @param position
     */
    public void downloadPDFFile(int position){
        // The position is stored first because the permission result arrives asynchronously and
        // only then triggers the download; request code 1 identifies this request.
        selectedPosition = position;
        requesterUtils.checkPermission(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
    }

    /**
     * On Permission granted call method to download file
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onPermissionGranted(int requestCode, String[] permissions, int[] grantResults) {
        //call download file
        downlaodAndSavePDFFile();
    }

    /**
     * If storage permission is blocked then showing alert dialog
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onPermissionStatusBlocked(int requestCode, String[] permissions, int[] grantResults) {
        // Instead of requesting the permission again, the alert offers the app's permission
        // settings.
        utils.showAlert(getActivity(), new InterfaceAlertDismiss() {
            @Override
            public void onButtonClick(boolean isCancel, int statusCode) {

                // Status code 1 is the value passed as the last argument to showAlert below. OK
                // sends the user to the app's permission settings; CANCEL only closes the alert.
                if (statusCode == 1 && !isCancel) {
                    requesterUtils.openPermissionScreen(getActivity());
                }
            }
            @Override
            public void onButtonClick(boolean isPositive, int statusCode, int requestCode) {

            }
        }, getActivity().getResources().getString(R.string.NO_PERMISSION_STORAGE),"",getActivity().getResources().getString(R.string.OK),getActivity().getResources().getString(R.string.CANCEL),1);
    }

    /**
     * Both onPermissionGranted overloads lead to the same download.
     */
    @Override
    public void onPermissionGranted(int requestCode) {
        downlaodAndSavePDFFile();
    }

    public void downlaodAndSavePDFFile(){
        // getURLData re-runs the query with the current spinner values, and the stored position
        // indexes that fresh list. The PDF URL at that position is handed to a foreground download
        // tagged as PDF.
        utils.downloadInForegroundService(getActivity(),getURLData().get(selectedPosition).getPdfUrl(),Extras.PDF.name());
    }

    /**
     * Method use for saving data into the Database
     * Used ASYNCTASK
     */
    class saveDataAsynch extends AsyncTask<JSONArray, Void, Void> {
        /**
         * Created in onPreExecute and dismissed in onPostExecute, both of which run on the main
         * thread.
         */
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(getActivity());
            dialog.setMessage(getString(R.string.SAVING_DATA));
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }

        @Override
        protected Void doInBackground(JSONArray... dataArray) {
            // Only the first array is used; onServiceResponse passes exactly one.
            saveData(dataArray[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void data) {
            super.onPostExecute(data);
            // Runs after the save finishes, so the new adapter reads the replaced table.
            setUpRecyclerView();
            dialog.dismiss();
        }
    }

    /**
     * Method use to save data into the Database table
     * Pass array of data from server to fetch data
     */
    private void saveData(JSONArray jsonArray) {
        SQLiteDatabase db = new CDMSDealerAppDb(getActivity()).returnDB();
        // All old rows are deleted and the new ones inserted in one transaction, so the table is
        // replaced wholesale. A JSONException on any element skips setTransactionSuccessful, so
        // endTransaction rolls back the delete and every row inserted so far.
        db.beginTransaction();
        // Compiled once and re-bound for each element, so every row uses the same prepared insert.
        String displayName = "Insert into TblVideoUrl ( LanguageId , Video_Url , Pdf_Url , Description , Model_No) values(?, ?, ?, ?, ?)";
        SQLiteStatement statement = db.compileStatement(displayName);
        try {
            try {
                db.delete("TblVideoUrl", null, null);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    statement.bindLong(1, jsonObject.getInt(JsonTags.LanguageId.name()));
                    statement.bindString(2, jsonObject.getString(JsonTags.VideoUrl.name()));
                    statement.bindString(3, jsonObject.getString(JsonTags.PdfUrl.name()));
                    statement.bindString(4, jsonObject.getString(JsonTags.Description.name()));
                    // ModelId from the JSON is stored as text in Model_No, which getURLData later
                    // filters against the model id from the spinner.
                    statement.bindString(5, jsonObject.getString(JsonTags.ModelId.name()));
                    statement.execute();
                }
                db.setTransactionSuccessful();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } finally {
            // The statement, the transaction and the database are closed in that order, whether or
            // not the loop completed.
            statement.close();
            db.endTransaction();
            db.close();
        }
    }
}
