/*
 * Lists the game data packets on the device with their sizes and lets the user delete them. A scan
 * starts when the view is first built, when a start-scanning notification arrives while idle, or
 * when the reload button is pressed online. Offline, loadPackets passes the cached packets to a
 * background load task. Online, it lists each configured install directory's entries and sends
 * them as request 2601, whose reply goes to another background task. Static accessors expose the
 * row list, the shared lock, the running size total, the dialogs and the views to code outside the
 * class. updateSummary ends each scan by showing the row count and total size, or by hiding the
 * list when there are no rows.
 */
package cn.brivovia.gamemanager.game.packagemanager;

import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.BrivoviaBizFragment;
import cn.brivovia.gamemanager.R;
import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.basic.RegisterNotifications;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.generic.LoadingView;
import cn.brivovia.library.uilib.generic.RecyclingImageView;
import cn.brivovia.library.util.NativeUtil;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.apache.http.client.methods.HttpPost;

import unnamed.NoOpClickListener;
import unnamed.PacketLoadTask;
import unnamed.PacketEmptyStateTask;
import unnamed.PacketProgressCancelListener;
import unnamed.PacketDeleteConfirmListener;
import unnamed.PacketRequestFinishTask;
import unnamed.PacketDao;
import unnamed.PacketItem;
import unnamed.HttpRequestUtils;
import unnamed.NetworkState;
import unnamed.NetworkUtil;
import unnamed.RequestSender;
import unnamed.Logger;
import unnamed.InstanceFactory;
import unnamed.TaskRunner;
import unnamed.ConfirmDialog;
import unnamed.LoadingDialog;
import unnamed.BitmapFileWriter;
import unnamed.AppUtils;
import unnamed.ScriptFileWriter;
import unnamed.ToastUtil3;

/**
 * Registers for the two notification ids that onNotify handles: start runs a scan unless one is
 * already running, and stop aborts httpRequest when it is set.
 */
@RegisterNotifications({"base_biz_start_scanning_packet", "base_biz_stop_scanning_packet"})
public class PacketManagerFragment extends BrivoviaBizFragment implements View.OnClickListener, INotify,
        RequestManager.RequestListener {

    // This list is handed to PacketAdapter, which shows a copy of it taken when it is notified (the
    // load task fills it in the background). Call notifyDataSetChanged after adding or clearing.
    private final List<PacketItem> items = new ArrayList<PacketItem>();

    // Static, so every fragment instance shares this one monitor;
    // PacketAdapter.notifyDataSetChanged holds it while copying items.
    private final static Object lock = new Object();

    // Packets read from the packet cache at the start of each scan and cleared in onDestroy.
    private List<Packet> packets;

    private PacketAdapter adapter;

    private PacketDao packetService;

    private ListView listView;

    private HttpPost httpRequest;

    private NGStateView stateView;

    // Icon dimension in pixels, used as both width and height when logos are decoded and scaled.
    private int imageSize;

    private Resources resources;

    // True from the start of loadPackets until updateSummary runs; onNotify checks it so a start
    // notification during a scan does not start a second one.
    private boolean scanning = false;

    // Running total shown in the summary. addTotalSize grows it, onPacketDeleted shrinks it and
    // resetTotalSize sets it back to zero.
    private long totalSize = 0;

    private LoadingDialog progressDialog;

    private ConfirmDialog confirmDialog;

    private View infoLayout;

    private LoadingView loadingView;

    private TextView infoText;

    // Returns the new total, because += yields the assigned value; for example, adding 100 and
    // then 50 returns 150.
    public static long addTotalSize(PacketManagerFragment fragment, long size) {
        return fragment.totalSize += size;
    }

    public static Object getLock() {
        return lock;
    }

    // Returns the live list, not a copy; changes made through it appear on screen only after the
    // adapter is notified.
    public static List getItems(PacketManagerFragment fragment) {
        return fragment.items;
    }

    public static boolean checkPackageInstalled(PacketManagerFragment fragment, String pkgName) {
        return fragment.isPackageInstalled(pkgName);
    }

    public static NGStateView getStateView(PacketManagerFragment fragment) {
        return fragment.stateView;
    }

    // Shows the saved-space toast only for a positive size, but always subtracts the size and
    // refreshes the summary, which also clears the scanning flag.
    public static void onPacketDeleted(PacketManagerFragment fragment, long size) {
        if (size > 0L) {
            ToastUtil3.showToast("删除成功，已为您节省" + ToastUtil3.formatSize(size) + "空间");
        }
        fragment.totalSize -= size;
        fragment.updateSummary();
    }

    // The loading dialog is created once and reused, and each call replaces its message and cancel
    // listener. An exception while showing it is logged and swallowed.
    public static void showProgressDialog(PacketManagerFragment fragment, String message) {
        if (fragment.progressDialog == null) {
            fragment.progressDialog = new LoadingDialog(fragment.getActivity());
        }
        try {
            fragment.progressDialog.setMessage(message);
            fragment.progressDialog.setOnCancelListener(new PacketProgressCancelListener(fragment));
            fragment.progressDialog.showWithAnimation();
        } catch (Exception e) {
            Logger.error();
        }
    }

    public static View getInfoLayout(PacketManagerFragment fragment) {
        return fragment.infoLayout;
    }

    public static PacketAdapter getAdapter(PacketManagerFragment fragment) {
        return fragment.adapter;
    }

    public static void refreshSummary(PacketManagerFragment fragment) {
        fragment.updateSummary();
    }

    public static PacketDao getPacketService(PacketManagerFragment fragment) {
        return fragment.packetService;
    }

    public static LoadingDialog getProgressDialog(PacketManagerFragment fragment) {
        return fragment.progressDialog;
    }

    public static long resetTotalSize(PacketManagerFragment fragment) {
        fragment.totalSize = 0L;
        return 0L;
    }

    public static ListView getListView(PacketManagerFragment fragment) {
        return fragment.listView;
    }

    public static BrivoViaClientApplication getClientApp(PacketManagerFragment fragment) {
        return fragment.clientApp;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView survives view re-creation, so the views are looked up and a scan is started
        // only on the first call; later calls reuse the same tree and the same list.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.layout_fragment_mine_packet, container, false);
            packetService = InstanceFactory.getInstance(PacketDao.class);
            resources = clientApp.getResources();
            listView = (ListView) findViewById(R.id.install_list);
            // The adapter takes the items list itself as its source, so later additions appear
            // after notifyDataSetChanged.
            adapter = new PacketAdapter(items);
            listView.setAdapter(adapter);

            stateView = (NGStateView) findViewById(R.id.layout_state_view);
            stateView.setOnRetryListener(new NoOpClickListener(this));

            imageSize = clientApp.getResources().getDimensionPixelSize(R.dimen.game_item_icon_width);
            infoLayout = findViewById(R.id.infoLayout);
            loadingView = (LoadingView) findViewById(R.id.loading_icon);
            infoText = (TextView) findViewById(R.id.spaceInfo);

            loadPackets();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Empties the list obtained from the cache at the start of the last scan.
        if (packets != null) {
            packets.clear();
        }

        super.onDestroy();
    }

    private void loadPackets() {
        // Set first, so a start notification that arrives during this scan is ignored.
        scanning = true;
        // Empties the list and pushes an empty snapshot to the adapter, so old rows disappear
        // while the scan runs.
        items.clear();
        adapter.notifyDataSetChanged();

        NetworkState state = NetworkUtil.getNetworkState(BrivoViaClientApplication.getInstance());

        infoLayout.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.VISIBLE);
        infoText.setText(resources.getText(R.string.scanning));

        packets = packetService.getAllCachedPackets();
        // Offline, only cached packets can be shown. When there are none, the state view switches
        // to its error state and updateSummary hides the empty list and ends the scan.
        if (state == NetworkState.UNAVAILABLE) {
            List<Packet> packetsCopy = packets;
            if (packetsCopy.size() > 0) {
                TaskRunner.runInBackground(new PacketLoadTask(this, packetsCopy));
            } else {
                stateView.setState(NGStateView.State.ERROR);
                updateSummary();
            }
        } else {
            // Online, each existing install directory adds one "dir:name;" entry per child. For
            // example, directory /a holding b and c gives "/a:b;/a:c;". Missing directories, empty
            // directories and unreadable ones (where listFiles returns null) add nothing.
            String[] pkgInstallPaths = resources.getStringArray(R.array.pkgs_install_paths);
            StringBuilder fileList = new StringBuilder();
            if (pkgInstallPaths.length > 0) {
                for (String pkgInstallPath : pkgInstallPaths) {
                    File pkgDirectory = new File(pkgInstallPath);
                    if (pkgDirectory.exists()) {
                        String absolutePath = pkgDirectory.getAbsolutePath();
                        File[] subFiles = pkgDirectory.listFiles();
                        if (subFiles != null && subFiles.length > 0) {
                            for (File subFile : subFiles) {
                                fileList.append(absolutePath).append(":").append(subFile.getName()).append(";");
                            }
                        }
                    }
                }
            }

            String datapkgInstallPaths = fileList.toString();
            // Request 2601 is sent only when at least one entry was found, with a cache time of
            // 300 and memory caching on. Its answer arrives in onRequestFinished or
            // onRequestError; when nothing was found, the empty state is posted to the UI thread
            // instead.
            if (datapkgInstallPaths != null && !"".equals(datapkgInstallPaths)) {
                RequestSender requestSender = RequestSender.getInstance();
                Request request = new Request(2601);
                request.setRequestPath("/tclient/getdatapkginfo.html");
                request.setCacheTime(300);
                request.setMemoryCacheEnabled(true);
                request.put("datapkgInstallPaths", datapkgInstallPaths);
                requestSender.sendRequest(request, this);
            } else {
                TaskRunner.runOnUiThread(new PacketEmptyStateTask(this));
            }
        }
    }

    // Always hides the spinner and ends the scan. With no rows, the summary and the list are both
    // hidden.
    private void updateSummary() {
        scanning = false;
        loadingView.setVisibility(View.GONE);
        String summaryFormat = resources.getString(R.string.space_summary);
        // The count comes from the adapter's last snapshot, so rows added to items without a
        // notify are not counted.
        int count = adapter == null ? 0 : adapter.getCount();
        if (count > 0) {
            String sizeText = ToastUtil3.formatSize(totalSize);
            // The format takes the count and then the formatted size. The size text is searched
            // for again in the result so that only that span gets the ngm_orange_txt colour.
            String text = String.format(summaryFormat, count, sizeText);

            int startIndex = text.indexOf(sizeText);
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            style.setSpan(new ForegroundColorSpan(clientApp.getResources().getColor(R.color.ngm_orange_txt)),
                    startIndex, startIndex + sizeText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            infoText.setText(style);
            infoLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.VISIBLE);
        } else {
            infoLayout.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
        }
    }

    // Orders rows by ascending sortOrder and breaks ties by datapkgRootEntries compared in lower
    // case. For example, sortOrder 0 comes before 1, and two rows with 0 titled "B" and "a" put
    // "a" first. As a raw Comparator, it casts both arguments to PacketItem.
    public final class PacketSizeComparator implements Comparator {

        @Override
        public int compare(Object object1, Object object2) {
            PacketItem item1 = (PacketItem) object1;
            PacketItem item2 = (PacketItem) object2;

            long size1 = item1.sortOrder;
            long size2 = item2.sortOrder;
            if (size1 == size2) {
                String title1 = item1.packet.datapkgRootEntries.toLowerCase();
                String title2 = item2.packet.datapkgRootEntries.toLowerCase();
                return title1.compareTo(title2);
            } else {
                return size1 > size2 ? 1 : -1;
            }
        }
    }

    // A package counts as installed when PackageManager returns its info. The not-found exception,
    // or any other exception, is logged and treated as not installed.
    private boolean isPackageInstalled(String pkgName) {
        boolean installed = false;
        PackageInfo pInfo = null;
        try {
            pInfo = clientApp.getPackageManager().getPackageInfo(pkgName, 0);
        } catch (Exception e) {
            Logger.error();
        }
        if (pInfo != null)
            installed = true;
        return installed;
    }

    @Override
    public void scrollToTop() {
        super.scrollToTop();
        // Also moves the list back to its first row.
        listView.setSelection(0);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            // Reload offline only hides the info bar and leaves the current rows as they are;
            // online it starts a full new scan.
            case R.id.reload:
                stateView.setState(NGStateView.State.CONTENT);
                infoLayout.setVisibility(View.VISIBLE);
                if (NetworkUtil.getNetworkState(BrivoViaClientApplication.getInstance()) == NetworkState.UNAVAILABLE) {
                    infoLayout.setVisibility(View.GONE);
                } else {
                    loadPackets();
                }
                break;
            case R.id.btn_delete:
                Object tag = view.getTag();
                if(confirmDialog == null) {
                	confirmDialog = new ConfirmDialog(getActivity());
                }
                confirmDialog.setTitle("删除数据包");
                confirmDialog.setCancelText("取消");
                confirmDialog.setConfirmText("确定");
                // The button tag is the row position set in getView, and it indexes the adapter's
                // snapshot rather than the live list.
                PacketItem packetItem = (PacketItem)adapter.getItem(Integer.parseInt(tag.toString()));
                Packet packet = packetService.findPacket(packetItem.packet.apkpkgName);
                boolean isInstalled = packetItem.state == 1;
                // The warning text is used when the row state is 1 or the packet cache knows the
                // game's package; otherwise the message names the game.
                if (isInstalled || packet != null) {
                	String message = "删除数据包后游戏不能正常使用,确定删除?";
                	confirmDialog.setMessageHtml(message);
                } else {
                	String message = "确定删除"+packetItem.packet.gameName+"数据包?";
                	confirmDialog.setMessageHtml(message);
                }
                // The listener gets the row, the cache hit (possibly null) and the tag, for use
                // once the user confirms.
                confirmDialog.listener = new PacketDeleteConfirmListener(this, packetItem, packet, tag);
            	confirmDialog.showWithOptions(true, false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onNotify(Notification notification) {
        if ("base_biz_start_scanning_packet".equals(notification.mId)) {
            // The flag is set here as well as in loadPackets, so repeated notifications cannot
            // start scans that overlap.
            if (!scanning) {
                scanning = true;
                loadPackets();
            }
        } else if ("base_biz_stop_scanning_packet".equals(notification.mId)) {
            if (httpRequest != null) {
                httpRequest.abort();
            }
        }
    }

    @Override
    public void onRequestError(Request request, Bundle bundle, int errorCode, int errorType, String errorMsg) {
        // Any failed request ends the scan with the rows the adapter already holds, and for an
        // online scan those were cleared when it started.
        updateSummary();
    }

    @Override
    public void onRequestFinished(Request request, Bundle bundle) {
        // Only type 2601, sent by loadPackets, is handled; its bundle is processed off the UI
        // thread.
        int requestType = request.getRequestType();
        switch (requestType) {
            case 2601:
                TaskRunner.runInBackground(new PacketRequestFinishTask(this, bundle));
                break;
        }
    }

    // Uses only a logo already present in the packet image folder and never copies or downloads
    // one. The row is appended to the live items list and appears only after the adapter is
    // notified.
    public static void addPacketItem(PacketManagerFragment pFragment, Packet packet) {
        Bitmap logo = null;
        String logoImagePath = packet.logoImagePath;
        if (logoImagePath != null && !"".equals(logoImagePath)) {
            String path = URI.create(logoImagePath).getPath();
            // Keeps the last path segment together with its leading slash, so it can be appended
            // directly to the folder path; for example, /img/a.png gives /a.png.
            String imageName = path.substring(path.lastIndexOf('/'));

            String logoPath = AppUtils.getPacketImageDir(pFragment.clientApp) + imageName;
            if (NativeUtil.fileExists(logoPath)) {
                logo = BitmapFileWriter.decodeFile(logoPath, pFragment.imageSize, pFragment.imageSize);
            }
        }

        Packet findPkg = pFragment.packetService.findPacket(packet.apkpkgName);
        // The row state is 1 when the packet cache holds the game's package and 0 otherwise; the
        // third argument is 0 in both cases.
        if (findPkg != null) {
            PacketItem item = new PacketItem(packet, logo, 0, 1);
            pFragment.items.add(item);
        } else {
            PacketItem item = new PacketItem(packet, logo, 0, 0);
            pFragment.items.add(item);
        }
    }

    // Looks for a logo in three places in turn: the packet image folder, then a copy from the web
    // image cache, then a download from logoImagePath into the packet folder. If all three fail,
    // the row has no logo and getView draws the default icon.
    public static void addPacketItemWithLogo(final PacketManagerFragment pFragment, Packet packet) {
        Bitmap logo = null;
        String logoImagePath = packet.logoImagePath;
        if (logoImagePath != null && !"".equals(logoImagePath)) {
            String path = URI.create(logoImagePath).getPath();
            String imageName = path.substring(path.lastIndexOf('/'));

            String logoPath = AppUtils.getPacketImageDir(pFragment.clientApp) + imageName;
            if (NativeUtil.fileExists(logoPath)) {
                logo = BitmapFileWriter.decodeFile(logoPath, pFragment.imageSize, pFragment.imageSize);
            } else {
                String webLogoPath = AppUtils.getWebImageDir(pFragment.clientApp).getAbsolutePath() + imageName;
                if (NativeUtil.fileExists(webLogoPath)) {
                    // copy the cached web image into the packet image folder
                    ToastUtil3.copyFile(webLogoPath, logoPath);
                    logo = BitmapFileWriter.decodeFile(logoPath, pFragment.imageSize, pFragment.imageSize);
                } else if (HttpRequestUtils.downloadToFile(logoImagePath, new File(logoPath), null)) {
                    logo = BitmapFileWriter.decodeFile(logoPath, pFragment.imageSize, pFragment.imageSize);
                }
            }
        }

        Packet findPkg = pFragment.packetService.findPacket(packet.apkpkgName);
        if (findPkg != null) {
            PacketItem item = new PacketItem(packet, logo, 0, 1);
            pFragment.items.add(item);
        } else {
            PacketItem item = new PacketItem(packet, logo, 0, 0);
            pFragment.items.add(item);
        }
    }

    // Holds one row's child views, so getView does not repeat findViewById on recycled rows.
    public final class PacketViewHolder {

        public RecyclingImageView icon;

        public TextView titleText;

        public TextView gameNameText;

        public TextView sizeText;

        public TextView statusText;

        public Button deleteButton;
    }

    // Shows a snapshot of the fragment's list rather than the list itself, so additions made by
    // another thread do not change what getCount and getView see between notifications.
    public final class PacketAdapter extends BaseAdapter {

        /**
         * The snapshot read by getCount, getItem and getView; each notify replaces it rather than
         * changing it.
         */
        List<PacketItem> items = new ArrayList<PacketItem>();

        private final List<PacketItem> source;

        public PacketAdapter(List<PacketItem> items) {
            source = items;
            if (items != null) {
                this.items = new ArrayList<PacketItem>(items);
            }
        }

        @Override
        public final void notifyDataSetChanged() {
            // Copies the source under the shared lock, then lets BaseAdapter redraw the rows.
            if (source != null) {
                synchronized (getLock()) {
                    items = new ArrayList<PacketItem>(source);
                }
            }
            super.notifyDataSetChanged();
        }

        public final int getCount() {
            return items == null ? 0 : items.size();
        }

        public final Object getItem(int position) {
            return items.get(position);
        }

        public final long getItemId(int position) {
            // The position doubles as the id, so ids can change from one notification to the next.
            return position;
        }

        public final View getView(int position, View convertView, ViewGroup parent) {
            PacketViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_list_packet_item, null);
                holder = new PacketViewHolder();
                holder.icon = (RecyclingImageView) convertView.findViewById(R.id.iv_icon);
                holder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
                holder.gameNameText = (TextView) convertView.findViewById(R.id.tv_game_name);
                holder.sizeText = (TextView) convertView.findViewById(R.id.tv_size);
                holder.statusText = (TextView) convertView.findViewById(R.id.tv_status);
                holder.deleteButton = (Button) convertView.findViewById(R.id.btn_delete);
                // Delete clicks go to the fragment's onClick, which reads the row position from
                // the button tag set below.
                holder.deleteButton.setOnClickListener(PacketManagerFragment.this);
                convertView.setTag(holder);
            } else {
                holder = (PacketViewHolder) convertView.getTag();
            }

            holder.titleText.setText(items.get(position).packet.datapkgRootEntries);
            holder.gameNameText.setText("游戏 : " + items.get(position).packet.gameName);
            holder.sizeText.setText("占用空间 : " + ScriptFileWriter.formatSize(items.get(position).packet.datapkgFileSize));

            PackageInfo pInfo = null;
            try {
                pInfo = clientApp.getPackageManager().getPackageInfo(items.get(position).packet.apkpkgName, 0);
            } catch (Exception e) {
                Logger.error();
            }

            // An installed game shows its own launcher icon and the caution tag. Otherwise the row
            // shows the stored logo, or the default icon when there is none, scaled to imageSize.
            if (pInfo != null) {
                holder.icon.setImageDrawable(pInfo.applicationInfo.loadIcon(clientApp.getPackageManager()));
                holder.statusText.setText(" 谨慎删除 ");
                holder.statusText.setTextColor(Color.WHITE);
                holder.statusText.setBackgroundResource(R.drawable.ic_delete_tag_unavailable_bg);
            } else {
                Bitmap itemIcon = items.get(position).icon != null ? items.get(position).icon :
                        ((BitmapDrawable) resources.getDrawable(R.drawable.list_default_icon)).getBitmap();
                Bitmap bitmap = BitmapFileWriter.scaleBitmap(itemIcon, imageSize, imageSize);
                holder.icon.setImageBitmap(bitmap);
                holder.statusText.setTextColor(Color.WHITE);
                Packet findPkg = getPacketService(PacketManagerFragment.this)
                        .findPacket(items.get(position).packet.apkpkgName);
                // A game that is not installed still gets the caution tag when the packet cache
                // knows its package.
                if (findPkg == null) {
                    holder.statusText.setText(" 可删除 ");
                    holder.statusText.setBackgroundResource(R.drawable.ic_delete_tag_available_bg);
                } else {
                    holder.statusText.setText(" 谨慎删除 ");
                    holder.statusText.setBackgroundResource(R.drawable.ic_delete_tag_unavailable_bg);
                }
            }

            // Set on every bind, because a recycled view still carries the tag of its previous
            // row.
            holder.deleteButton.setTag(position);

            return convertView;
        }

    }

}
