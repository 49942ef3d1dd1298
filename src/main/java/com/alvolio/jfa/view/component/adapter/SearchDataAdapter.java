/*
 * Shows vehicle search results in a RecyclerView, keeps a list of selected vehicle ids, and sends
 * the selected vehicles' delivered status to VehicleProxy. The adapter owns the row list and the
 * selection list. updateData, deleteData, selectAll and clearSelected replace them and call
 * notifyDataSetChanged, so the visible rows are bound again through onBindViewHolder and
 * ViewHolder.setData. setData fills each row, hides fields that are null or empty, and wires the
 * map-marker button to MainActivity's map. Tapping a row opens the vehicle detail screen through
 * VehicleDetailMediator, a long press starts the main activity's action mode, and most methods log
 * their own exceptions as a "LogCommand" notification instead of throwing.
 */
package com.alvolio.jfa.view.component.adapter;

import android.content.Context;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.alvolio.jfa.ApplicationFacade;
import com.alvolio.jfa.R;
import com.alvolio.jfa.model.domain.IData;
import com.alvolio.jfa.model.domain.VehicleReceivedCriteria;
import com.alvolio.jfa.model.domain.VehicleSearch;
import com.alvolio.jfa.model.domain.log.LogFactory;
import com.alvolio.jfa.model.helper.FontManager;
import com.alvolio.jfa.model.helper.NetworkHelper;
import com.alvolio.jfa.model.proxy.VehicleProxy;
import com.alvolio.jfa.view.component.activity.MainActivity;
import com.alvolio.jfa.view.component.factory.ActivityFactory;
import com.alvolio.jfa.view.mediator.MainMediator;
import com.alvolio.jfa.view.mediator.VehicleDetailMediator;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Every element of the row list is cast to VehicleSearch when read, so the list must hold only
 * VehicleSearch items even though it is typed as IData.
 */
public class SearchDataAdapter extends RecyclerView.Adapter<SearchDataAdapter.ViewHolder> {
    /**
     * Used as the source tag in every log entry this adapter sends.
     */
    public final static String NAME = "SearchDataAdapter";
    //region VARIABLES
    private ArrayList<IData> dataArrayList;
    /**
     * Created once from the constructor's context and reused to inflate every row.
     */
    private LayoutInflater   layoutInflater;
    /**
     * Holds vehicle ids from getIdVehicle, not row positions, so setData marks a row selected by
     * its vehicle's id wherever that row now sits.
     */
    private ArrayList<Integer> selectedList;
    /**
     * Set only by markAllSelected and holds the last progress dialog it showed, or null before the
     * first call.
     */
    private MaterialDialog progressDialog;

    /**
     * Returns null until markAllSelected has run, and after that the latest dialog, because the
     * field is never reset here.
     */
    public MaterialDialog getProgressDialog() {
        return progressDialog;
    }

    //endregion

    //region CONSTRUCTOR
    public SearchDataAdapter(Context context, ArrayList<IData> dataArrayList) {
        // The list is stored by reference, not copied. If the inflater lookup throws, the error is
        // logged and the inflater and selection list are left null.
        try {
            this.dataArrayList = dataArrayList;
            layoutInflater = LayoutInflater.from(context);
            this.selectedList = new ArrayList<Integer>();
        } catch (Exception ex) {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can\'t init Data adapter", ex));
        }
    }
    //endregion

    //region FUNCTIONS
    public void updateData(ArrayList<IData> dataArrayList) {
        // The field is replaced with an empty list before the copy loop. If an element is not a
        // VehicleSearch or the argument is null, the error is logged, the adapter keeps only the
        // elements copied so far, and the view is not notified.
        try {
            this.dataArrayList = new ArrayList<IData>();
            // Copies element by element, so later changes to the caller's list do not reach the
            // adapter.
            for (int i = 0; i < dataArrayList.size(); i++) {
                VehicleSearch vehicleSearch = (VehicleSearch) dataArrayList.get(i);
                this.dataArrayList.add(vehicleSearch);
            }

            // Rebinds the visible rows, and the row numbers in setData come from positions, so the
            // labels may shift after an update.
            notifyDataSetChanged();
        } catch (Exception ex) {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can\'t update data", ex));
        }
    }

    /**
     * Removes every row whose chassis number equals the argument, so duplicates go together: with
     * chassis numbers A, B, A, deleting A leaves only B. A row with a null chassis number throws
     * before updateData runs, so the error is logged and the list is left unchanged.
     */
    public void deleteData(String chassisNumber) {
        try {
            ArrayList<IData> dataArrayListTemp = new ArrayList<IData>();
            for (int i = 0; i < dataArrayList.size(); i++) {
                VehicleSearch vehicleSearch = (VehicleSearch) dataArrayList.get(i);
                if (vehicleSearch.getChassisNumber().equals(chassisNumber) == false) {
                    dataArrayListTemp.add(vehicleSearch);
                }
            }

            // Going through updateData gives the filtered list the same copy and notify steps as
            // any other update.
            updateData(dataArrayListTemp);

            // Sent only after the list has been replaced, so a handler that reads the adapter sees
            // the smaller count.
            ApplicationFacade.getInstance().sendNotification("MainMediator.ShowSearchDataTotal");

        } catch (Exception ex) {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can\'t delete data", ex));
        }
    }
    //endregion

    //region ADAPTER
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null if inflation throws, and that null is what gets returned.
        ViewHolder viewHolder = null;

        try {
            // Passing false gives the row the parent's layout params without attaching it, because
            // RecyclerView attaches rows itself.
            View view = layoutInflater.inflate(R.layout.activity_main_search, parent, false);
            viewHolder = new ViewHolder(view, this);
        } catch (Exception ex) {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can\'t create view holder", ex));
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        try {
            // The position indexes the adapter's own list and is passed on, because setData uses
            // it for the row number and for scrolling back to the row from the map.
            VehicleSearch data = (VehicleSearch) dataArrayList.get(position);
            holder.setData(data, position);
        } catch (Exception ex) {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can\'t bind view holder", ex));
        }
    }

    @Override
    public int getItemCount() {
        return dataArrayList.size();
    }
    //endregion

    //region SELECTED
    public int getTotalSelected() {
        // Counts ids, not rows, so an id that appears on two rows is counted twice after
        // selectAll: three rows where two share an id give a count of 3.
        return selectedList.size();
    }

    public void clearSelected() {
        try {
            // Uses a fresh list, and notifyDataSetChanged then rebinds the rows so setData paints
            // them white again.
            selectedList = new ArrayList<Integer>();

            notifyDataSetChanged();
        } catch (Exception ex) {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can\'t clear selected", ex));
        }
    }

    public void selectAll() {
        try {
            // Starts from an empty list so that ids selected earlier are not added to the new
            // ones.
            selectedList = new ArrayList<Integer>();

            // Takes the ids of the current rows only, in row order.
            for (int i = 0; i < dataArrayList.size(); i++) {
                VehicleSearch vehicleSearch = (VehicleSearch) dataArrayList.get(i);
                selectedList.add(vehicleSearch.getIdVehicle());
            }
            // Rebinding turns the rows grey, because setData checks each row's id against this
            // list.
            notifyDataSetChanged();
        } catch (Exception ex) {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can\'t select all", ex));
        }
    }

    /**
     * Sends a delivered flag for each row whose id is selected, and shows a blocking progress
     * dialog first. Rows are sent in list order, not in the order they were selected. With rows
     * whose ids are 7, 9 and 12 and a selection of 12 and 7, the criteria list holds row 7 and
     * then row 12. Selected ids that match no current row send nothing.
     */
    public void markAllSelected(View view, Boolean delivered) {
        try {

            // The dialog cannot be cancelled and never finishes on its own. It is kept in a field
            // so getProgressDialog lets the code that handles the status update close it.
            progressDialog = new MaterialDialog.Builder(view.getContext())
                    .title(R.string.action_delivered)
                    .content(R.string.update_data_please_wait)
                    .cancelable(false)
                    .progress(true, 0)
                    .show();

            ArrayList<VehicleReceivedCriteria> vehicleReceivedCriteriaList = new ArrayList<VehicleReceivedCriteria>();

            for (int i = 0; i < dataArrayList.size(); i++) {
                VehicleSearch vehicleSearch = (VehicleSearch) dataArrayList.get(i);
                // Searches the whole selection for each row, so the work grows with the number of
                // rows times the number of selected ids.
                for (int j = 0; j < selectedList.size(); j++) {
                    if (selectedList.get(j).equals(vehicleSearch.getIdVehicle())) {
                        // Each entry carries the row's chassis number, its IBC value and the same
                        // delivered flag.
                        vehicleReceivedCriteriaList.add(new VehicleReceivedCriteria(vehicleSearch.getChassisNumber(),
                                vehicleSearch.getIBC(), delivered));
                        // Stops at the first match, so a row is added only once even if its id
                        // appears twice in the selection.
                        break;
                    }
                }
            }

            // Called even when no row matched, in which case an empty list is sent. The clicked
            // view is passed on to the proxy as well.
            VehicleProxy.getInstance().setStatusDelivered(view, vehicleReceivedCriteriaList);

        } catch (Exception ex) {
            // If the dialog was already shown when the exception occurred, this catch only logs,
            // so the dialog stays open.
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can\'t mark all selected", ex));
        }
    }
    //endregion

    //region VIEW HOLDER
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        //region VARIABLES
        private SearchDataAdapter searchDataAdapter;
        /**
         * The vehicle last bound to this holder. onClick sends it to the detail screen, so setData
         * must have run before any click.
         */
        private VehicleSearch data;
        /**
         * The position from the last bind, stored next to the vehicle.
         */
        private int position;

        /**
         * Its background colour shows whether the row's vehicle is selected.
         */
        LinearLayout lnrMain;
        TextView txtChassisNo;

        TextView txtCombinedInfo;
        TextView txtLatitude;
        TextView txtLongitude;
        TextView txtArea;
        TextView txtLocation;

        /**
         * The icon TextViews show glyphs from FontManager's MATERIALDESIGN typeface, so each one
         * gets that typeface before its glyph string is set.
         */
        TextView txtGPSIcon;
        TextView txtLocationAreaIcon;

        ImageView imgVehicle;

        TextView txtVessel;
        TextView txtVesselIcon;

        TextView txtConsignee;
        TextView txtConsigneeIcon;

        TextView txtPortLoad;
        TextView txtPortLoadIcon;

        TextView txtPortDischarge;
        TextView txtPortDischargeIcon;

        TextView txtETA;
        TextView txtETAIcon;

        TextView txtETD;
        TextView txtETDIcon;

        TextView txtLastScanned;
        TextView txtLastScannedIcon;

        TextView txtLocationDetailIcon;

        View divider;

        //endregion

        //region CONSTRUCTOR
        public ViewHolder(View itemView, SearchDataAdapter searchDataAdapter) {
            // Must come before the try, because a Java constructor has to call super first and the
            // base class keeps itemView.
            super(itemView);

            try {

                // A short tap goes to this holder's onClick.
                itemView.setOnClickListener(this);
                // A long press does not change the selection. It only starts MainActivity's action
                // mode with that activity's callback and stores the mode in the activity's field.
                itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        // Casts the mediator's view component to MainActivity. This runs later,
                        // inside the listener, so a failure here is outside the constructor's
                        // catch.
                        MainActivity mainActivity = (MainActivity) MainMediator.getInstance().getViewComponent();
                        mainActivity.actionMode = mainActivity.startSupportActionMode(mainActivity.actionModeCallback);
                        // Returning true consumes the press, so the short-tap handler does not run
                        // as well.
                        return true;
                    }
                });
                this.searchDataAdapter = searchDataAdapter;

                // A view id missing from the layout gives null here, and the failure shows up only
                // later in setData, whose catch logs it.
                this.lnrMain = (LinearLayout) itemView.findViewById(R.id.lnrMain);
                this.txtChassisNo = (TextView) itemView.findViewById(R.id.txtChassisNo);
                this.txtCombinedInfo = (TextView) itemView.findViewById(R.id.txtCombinedInfo);
                this.txtLatitude = (TextView) itemView.findViewById(R.id.txtLatitude);
                this.txtLongitude = (TextView) itemView.findViewById(R.id.txtLongitude);
                this.txtArea = (TextView) itemView.findViewById(R.id.txtArea);
                this.txtLocation = (TextView) itemView.findViewById(R.id.txtLocation);

                this.txtGPSIcon = (TextView) itemView.findViewById(R.id.txtGPSIcon);
                this.txtLocationAreaIcon = (TextView) itemView.findViewById(R.id.txtLocationAreaIcon);

                this.imgVehicle = (ImageView) itemView.findViewById(R.id.imgVehicle);

                this.txtVessel = (TextView) itemView.findViewById(R.id.txtVessel);
                this.txtVesselIcon = (TextView) itemView.findViewById(R.id.txtVesselIcon);

                this.txtConsignee = (TextView) itemView.findViewById(R.id.txtConsignee);
                this.txtConsigneeIcon = (TextView) itemView.findViewById(R.id.txtConsigneeIcon);

                this.txtPortLoad = (TextView) itemView.findViewById(R.id.txtPortLoad);
                this.txtPortLoadIcon = (TextView) itemView.findViewById(R.id.txtPortLoadIcon);

                this.txtPortDischarge = (TextView) itemView.findViewById(R.id.txtPortDischarge);
                this.txtPortDischargeIcon = (TextView) itemView.findViewById(R.id.txtPortDischargeIcon);

                this.txtETA = (TextView) itemView.findViewById(R.id.txtETA);
                this.txtETAIcon = (TextView) itemView.findViewById(R.id.txtETAIcon);

                this.txtETD = (TextView) itemView.findViewById(R.id.txtETD);
                this.txtETDIcon = (TextView) itemView.findViewById(R.id.txtETDIcon);

                this.txtLastScanned = (TextView) itemView.findViewById(R.id.txtLastScanned);
                this.txtLastScannedIcon = (TextView) itemView.findViewById(R.id.txtLastScannedIcon);

                this.txtLocationDetailIcon = (TextView) itemView.findViewById(R.id.txtLocationDetailIcon);
                this.divider = itemView.findViewById(R.id.divider);

            } catch (Exception ex) {
                ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can\'t view holder", ex));
            }
        }
        //endregion

        //region FUNCTIONS
        public void setData(VehicleSearch data, final int position) {
            // Stored before the try, so onClick has the vehicle even if the rest of the binding
            // fails.
            this.data = data;
            this.position = position;

            try {
                // The row's position is stored as the view tag.
                this.itemView.setTag(position);

                // Each bind sets the colour explicitly, because holders are recycled and would
                // otherwise keep the previous row's colour. Ids are compared with equals.
                if (selectedList.contains(data.getIdVehicle())) {
                    lnrMain.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.grey)); //grey
                } else {
                    lnrMain.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.white)); //white
                }

                // The label is the 1-based row number followed by the vehicle id when combined
                // info is null, and by the chassis number otherwise. For example, position 0 with
                // combined info shows "1. " and then the chassis number.
                if (data.getCombinedInfo() == null){
                    this.txtChassisNo.setText(String.valueOf(position + 1) + ". " + data.getIdVehicle().toString());
                }
                else{
                    this.txtChassisNo.setText(String.valueOf(position + 1) + ". " + data.getChassisNumber().toString());
                }

                // Rows with no combined info hide that text completely instead of leaving an empty
                // line.
                if (data.getCombinedInfo() == null){
                    this.txtCombinedInfo.setVisibility(View.GONE);
                }
                else{
                    this.txtCombinedInfo.setVisibility(View.VISIBLE);
                    this.txtCombinedInfo.setText(data.getCombinedInfo().toString());
                }

                // A null latitude, or one whose text is "0.0", hides the text. Every branch sets
                // the visibility, because a recycled row may still carry the previous row's state.
                if(data.getLatitude() == null){
                    this.txtLatitude.setVisibility(View.GONE);
                }
                //0.0
                else if (data.getLatitude().toString().equals("0.0")){
                    this.txtLatitude.setVisibility(View.GONE);
                }
                else{
                    this.txtLatitude.setVisibility(View.VISIBLE);
                    // Long values are cut to their first 10 characters without rounding, so
                    // "25.204849312" is shown as "25.2048493".
                    if(data.getLatitude().toString().length() > 10){
                        this.txtLatitude.setText(data.getLatitude().toString().substring(0,10));
                    }
                    else{
                        this.txtLatitude.setText(data.getLatitude().toString());
                    }
                }

                // Follows the same null, "0.0" and 10-character rules as latitude.
                if(data.getLongitude() == null){
                    this.txtLongitude.setVisibility(View.GONE);
                }
                //0.0
                else if (data.getLongitude().toString().equals("0.0")){
                    this.txtLongitude.setVisibility(View.GONE);
                }
                else{
                    this.txtLongitude.setVisibility(View.VISIBLE);
                    if(data.getLongitude().toString().length() > 10){
                        this.txtLongitude.setText(data.getLongitude().toString().substring(0,10));
                    }
                    else{
                        this.txtLongitude.setText(data.getLongitude().toString());
                    }
                }

                // The icon is hidden when either value is null, but for zeros only when both are
                // "0.0". So a latitude of 0.0 with a longitude of 55.3 hides the latitude text and
                // still shows the icon.
                if(data.getLatitude() == null ||  data.getLongitude() == null){
                    this.txtGPSIcon.setVisibility(View.GONE);
                }
                //0.0
                else if (data.getLatitude().toString().equals("0.0") && data.getLongitude().toString().equals("0.0")){
                    this.txtGPSIcon.setVisibility(View.GONE);
                }
                else{
                    this.txtGPSIcon.setVisibility(View.VISIBLE);
                    this.txtGPSIcon.setTypeface(FontManager.getTypeface(itemView.getContext(), FontManager.MATERIALDESIGN));
                    this.txtGPSIcon.setText(R.string.md_map_marker);
                }

                //AREA / LOCATION
                this.divider.setVisibility(View.VISIBLE);
                this.txtLocationAreaIcon.setVisibility(View.VISIBLE);
                this.txtLocationAreaIcon.setTypeface(FontManager.getTypeface(itemView.getContext(), FontManager.MATERIALDESIGN));
                this.txtLocationAreaIcon.setText(R.string.md_map_marker);


                //txtArea = UNKNOWN
                if(data.getAreaName() == null){
                    this.txtArea.setText(itemView.getContext().getString(R.string.unknown));
                }
                //txtArea = UNKNOWN
                else if(data.getAreaName().equals("")){
                    this.txtArea.setText(itemView.getContext().getString(R.string.unknown));
                }
                else{
                    this.txtArea.setText(data.getAreaName());
                }

                //txtLocation
                if(data.getLocationName() == null){
                    this.txtLocation.setVisibility(View.GONE);
                }
                else if(data.getLocationName().equals("")){
                    this.txtLocation.setVisibility(View.GONE);
                }
                else{
                    this.txtLocation.setVisibility(View.VISIBLE);
                    this.txtLocation.setText(data.getLocationName());
                }

                // This field and the optional fields after it share one rule. Null or empty hides
                // both the text and its icon, and any other value sets the text, the icon typeface
                // and the glyph.
                if(data.getConsigneeName() == null){
                    this.txtConsignee.setVisibility(View.GONE);
                    this.txtConsigneeIcon.setVisibility(View.GONE);
                }
                else if(data.getConsigneeName().equals("")){
                    this.txtConsignee.setVisibility(View.GONE);
                    this.txtConsigneeIcon.setVisibility(View.GONE);
                }
                else{
                    this.txtConsignee.setVisibility(View.VISIBLE);
                    this.txtConsignee.setText(data.getConsigneeName());
                    this.txtConsigneeIcon.setVisibility(View.VISIBLE);
                    this.txtConsigneeIcon.setTypeface(FontManager.getTypeface(itemView.getContext(), FontManager.MATERIALDESIGN));
                    this.txtConsigneeIcon.setText(R.string.md_account_card_details);
                }


                if(data.getVesselName() == null){
                    this.txtVessel.setVisibility(View.GONE);
                    this.txtVesselIcon.setVisibility(View.GONE);
                }
                else if(data.getVesselName().equals("")){
                    this.txtVessel.setVisibility(View.GONE);
                    this.txtVesselIcon.setVisibility(View.GONE);
                }
                else{

                    this.txtVessel.setVisibility(View.VISIBLE);
                    this.txtVessel.setText(data.getVesselName());
                    this.txtVesselIcon.setVisibility(View.VISIBLE);
                    this.txtVesselIcon.setTypeface(FontManager.getTypeface(itemView.getContext(), FontManager.MATERIALDESIGN));
                    this.txtVesselIcon.setText(R.string.md_ferry);
                }

                // The ETA text must start with a date in year-month-day form. It is parsed and
                // formatted again with the same pattern, so trailing text such as a time is
                // dropped from the display.
                if(data.getEta() == null){
                    this.txtETA.setVisibility(View.GONE);
                    this.txtETAIcon.setVisibility(View.GONE);
                }
                else if(data.getEta().equals("")){
                    this.txtETA.setVisibility(View.GONE);
                    this.txtETAIcon.setVisibility(View.GONE);
                }
                else{
                    this.txtETA.setVisibility(View.VISIBLE);
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    // Text that does not start with such a date throws ParseException. That jumps
                    // to the outer catch and leaves the remaining fields and the image as the
                    // recycled row had them.
                    Date date = dateFormat.parse(data.getEta());

                    this.txtETA.setText(dateFormat.format(date));
                    this.txtETAIcon.setVisibility(View.VISIBLE);
                    this.txtETAIcon.setTypeface(FontManager.getTypeface(itemView.getContext(), FontManager.MATERIALDESIGN));
                    this.txtETAIcon.setText(R.string.md_calendar_check);
                }

                if(data.getEtd() == null){
                    this.txtETD.setVisibility(View.GONE);
                    this.txtETDIcon.setVisibility(View.GONE);
                }
                else if(data.getEtd().equals("")){
                    this.txtETD.setVisibility(View.GONE);
                    this.txtETDIcon.setVisibility(View.GONE);
                }
                else{
                    this.txtETD.setVisibility(View.VISIBLE);
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    // Parsed and formatted the same way as the ETA, with the same failure path.
                    Date date = dateFormat.parse(data.getEtd());

                    this.txtETD.setText(dateFormat.format(date));
                    this.txtETDIcon.setVisibility(View.VISIBLE);
                    this.txtETDIcon.setTypeface(FontManager.getTypeface(itemView.getContext(), FontManager.MATERIALDESIGN));
                    this.txtETDIcon.setText(R.string.md_calendar_clock);
                }

                if(data.getLastScanned() == null){
                    this.txtLastScanned.setVisibility(View.GONE);
                    this.txtLastScannedIcon.setVisibility(View.GONE);
                }
                else if(data.getLastScanned().equals("")){
                    this.txtLastScanned.setVisibility(View.GONE);
                    this.txtLastScannedIcon.setVisibility(View.GONE);
                }
                else{
                    this.txtLastScanned.setVisibility(View.VISIBLE);
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    // Uses the same parse and format steps, so an unparsable scan value also ends
                    // the binding here.
                    Date date = dateFormat.parse(data.getLastScanned());

                    this.txtLastScanned.setText(dateFormat.format(date));
                    this.txtLastScannedIcon.setVisibility(View.VISIBLE);
                    this.txtLastScannedIcon.setTypeface(FontManager.getTypeface(itemView.getContext(), FontManager.MATERIALDESIGN));
                    this.txtLastScannedIcon.setText(R.string.md_calendar_clock);
                }

                // Port names are shown as stored, without formatting.
                if(data.getPortLoad() == null){
                    this.txtPortLoad.setVisibility(View.GONE);
                    this.txtPortLoadIcon.setVisibility(View.GONE);
                }
                else if(data.getPortLoad().equals("")){
                    this.txtPortLoad.setVisibility(View.GONE);
                    this.txtPortLoadIcon.setVisibility(View.GONE);
                }
                else{
                    this.txtPortLoad.setVisibility(View.VISIBLE);
                    this.txtPortLoad.setText(data.getPortLoad());
                    this.txtPortLoadIcon.setVisibility(View.VISIBLE);
                    this.txtPortLoadIcon.setTypeface(FontManager.getTypeface(itemView.getContext(), FontManager.MATERIALDESIGN));
                    this.txtPortLoadIcon.setText(R.string.md_exit_to_app);
                }

                if(data.getPortDischarge() == null){
                    this.txtPortDischarge.setVisibility(View.GONE);
                    this.txtPortDischargeIcon.setVisibility(View.GONE);
                }
                else if(data.getPortDischarge().equals("")){
                    this.txtPortDischarge.setVisibility(View.GONE);
                    this.txtPortDischargeIcon.setVisibility(View.GONE);
                }
                else{
                    this.txtPortDischarge.setVisibility(View.VISIBLE);
                    this.txtPortDischarge.setText(data.getPortDischarge());
                    this.txtPortDischargeIcon.setVisibility(View.VISIBLE);
                    this.txtPortDischargeIcon.setTypeface(FontManager.getTypeface(itemView.getContext(), FontManager.MATERIALDESIGN));
                    this.txtPortDischargeIcon.setText(R.string.md_export);
                }

                // Uses the same visibility test as the GPS icon, and the map button is wired only
                // when it is shown.
                if(data.getLatitude() == null ||  data.getLongitude() == null){
                    this.txtLocationDetailIcon.setVisibility(View.GONE);
                }
                //0.0
                else if (data.getLatitude().toString().equals("0.0") && data.getLongitude().toString().equals("0.0")){
                    this.txtLocationDetailIcon.setVisibility(View.GONE);
                }
                else{
                    this.txtLocationDetailIcon.setVisibility(View.VISIBLE);
                    this.txtLocationDetailIcon.setTypeface(FontManager.getTypeface(itemView.getContext(), FontManager.MATERIALDESIGN));
                    this.txtLocationDetailIcon.setText(R.string.md_crosshairs_gps);
                    // The listener captures this bind's vehicle and position, so a recycled holder
                    // gets a new listener on each bind that shows the button.
                    this.txtLocationDetailIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // Final so that the info-window listener below can use it.
                            final MainActivity mainActivity = (MainActivity) MainMediator.getInstance().getViewComponent();

                            // Set on the activity before the map is touched, so it holds the
                            // vehicle whose button was pressed last.
                            mainActivity.selectedLocation = data;

                            // A tap while the map pane is hidden scrolls the list to this row and
                            // then shows the pane. Taps while it is visible leave the list where
                            // it is.
                            if(mainActivity.relMapList.getVisibility() == View.GONE){
                                mainActivity.recyclerView.scrollToPosition(position);
                                mainActivity.relMapList.setVisibility(View.VISIBLE);
                            }

                            // The coordinates are unboxed here. The visibility test above has
                            // already ruled out null values, since the button is only wired when
                            // both are present.
                            LatLng latLng = new LatLng(data.getLatitude(), data.getLongitude());

                            // The title joins the chassis number and the combined info, for
                            // example "ABC123 (X)". The snippet joins the shipper and vessel names
                            // with a hyphen.
                            MarkerOptions markerOptions = new MarkerOptions()
                                    .position(latLng)
                                    .title(data.getChassisNumber() + " (" + data.getCombinedInfo() + ")")
                                    .snippet(data.getShipperName() + "-" + data.getVesselName());

                            Marker markerCurrent = mainActivity.googleMap.addMarker(markerOptions);
                            // The vehicle is attached to the marker, so the info-window handler
                            // reads it from whichever marker was tapped, not from this row.
                            markerCurrent.setTag(data);
                            markerCurrent.showInfoWindow();

                            // Animates the camera to the vehicle at zoom level 14.
                            mainActivity.googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14));

                            // A map keeps only one info-window listener, and each tap replaces
                            // the last one. It opens the vehicle that the tapped marker holds.
                            mainActivity.googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                                @Override
                                public void onInfoWindowClick(Marker marker) {
                                    // Opens the details only when there is a network connection.
                                    // Otherwise a short Snackbar on the activity's content view
                                    // asks the user to check it. The mediator receives the vehicle
                                    // before the activity is requested.
                                    if(NetworkHelper.hasConnection(mainActivity) == true){
                                        VehicleDetailMediator.getInstance().sendNotification("VehicleDetailMediator.setData", marker.getTag());
                                        ActivityFactory.NewActivity("ActivityFactory.VehicleDetailActivity");
                                    }
                                    else{
                                        Snackbar.make(mainActivity.findViewById(android.R.id.content), R.string.check_network_connection, Snackbar.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }
                    });
                }

                // The image is loaded only when there is a URL. A null or empty one shows the "not
                // available" picture.
                if (data.getImageURL() != null){
                    // Every "medium" in the URL is replaced with "small", so ".../medium/car.jpg"
                    // loads ".../small/car.jpg". A URL without "medium" loads unchanged.
                    String imageURL = data.getImageURL().toString();
                    if (imageURL.equals("") == false){
                        final ImageView image = this.imgVehicle;
                        try {
                            // Picasso loads the image asynchronously. The same not-available image
                            // serves as both placeholder and error image, so a failed download
                            // looks the same as a missing URL.
                            Picasso.with(this.itemView.getContext())
                                    .load(imageURL.replace("medium","small"))
                                    .placeholder(R.drawable.image_not_available_150x100)
                                    .error(R.drawable.image_not_available_150x100)
                                    .into(image);
                        }
                        catch (Exception ex){
                            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can\'t show image at picasso", ex));
                        }
                    }
                    else{
                        this.imgVehicle.setImageResource(R.drawable.image_not_available_150x100);
                    }
                }
                else{
                    this.imgVehicle.setImageResource(R.drawable.image_not_available_150x100);
                }

            } catch (Exception ex) {
                // Any exception stops the binding at that point, and the fields after it keep
                // whatever the recycled row showed.
                ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can\'t set data", ex));
            }
        }
        //endregion

        //region ONCLICK
        @Override
        public void onClick(View view) {
            try {

                // Uses the vehicle from the last setData. Without a connection, a short Snackbar
                // anchored on the row is shown and nothing opens.
                if (NetworkHelper.hasConnection(view.getContext()) == true){
                    VehicleDetailMediator.getInstance().sendNotification("VehicleDetailMediator.setData", this.data);
                    ActivityFactory.NewActivity("ActivityFactory.VehicleDetailActivity");
                }
                else{
                    Snackbar.make(view, R.string.check_network_connection, Snackbar.LENGTH_SHORT).show();
                }
            } catch (Exception ex) {
                ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can\'t click", ex));
            }
        }
        //endregion
    }
    //endregion
}
