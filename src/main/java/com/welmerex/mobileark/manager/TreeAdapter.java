/*
 * Base list adapter that shows a tree as a flat, indented ListView. The constructor flattens the
 * source objects into nodes once. It then keeps a second list holding only the rows currently
 * shown: roots and children of expanded nodes. Tapping a row toggles that node and rebuilds the
 * shown list from the flattened one. Subclasses supply only the row view, and getView indents it
 * by the node's depth.
 */
package com.welmerex.mobileark.manager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welmerex.mobileark.ui.widget.ContactSyncManager;

import java.util.List;

public abstract class TreeAdapter extends BaseAdapter {
    protected LayoutInflater inflater;
    public Context context;
    /**
     * Rebuilt from visibleNodes on every toggle; the positions used by getView and by clicks index
     * into this list.
     */
    protected List displayedNodes;
    private ListView listView;
    private List sourceNodes;
    /**
     * Every flattened node in depth-first order, built once; expand state lives on the nodes
     * themselves.
     */
    protected List visibleNodes;
    private int depth;
    public LinearLayout headerLayout;
    public HorizontalScrollView headerScrollView;
    public TextView titleView;
    OnTreeNodeClickListener clickListener;

    public TreeAdapter(ListView treeView, Context context, final List nodes, int depth, ContactSyncManager contactSyncManager) throws IllegalAccessException {
        this.context = context;
        this.sourceNodes = nodes;
        this.depth = depth;
        // May throw IllegalAccessException from the reflective field reads in
        // TreeUtils.buildNodes.
        visibleNodes = TreeUtils.flattenVisible(sourceNodes, depth);
        listView = treeView;
        displayedNodes = TreeUtils.prepareNodes(visibleNodes);
        inflater = LayoutInflater.from(context);
        treeView.setOnItemClickListener(new TreeItemClickListener(this));
    }

    public abstract View getItemView(TreeNode node, int pos, View convertView, ViewGroup parent);

    /**
     * Taps on leaves do nothing. Collapsing a node also collapses all of its descendants through
     * TreeNode.setExpanded.
     */
    public void toggleNode(int pos) {
        TreeNode node = (TreeNode) this.displayedNodes.get(pos);
        if ((node != null) && (!node.isLeaf())) {
            node.setExpanded(!node.isExpanded());
            this.displayedNodes = TreeUtils.prepareNodes(this.visibleNodes);
            notifyDataSetChanged();
        }
    }

    public void setHeaderViews(LinearLayout linearLayout, HorizontalScrollView scrollView, TextView textView) {
        this.headerLayout = linearLayout;
        this.headerScrollView = scrollView;
        titleView = textView;
    }

    public void setOnNodeClickListener(OnTreeNodeClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public int getCount() {
        return displayedNodes.size();
    }

    @Override
    public Object getItem(int pos) {
        return displayedNodes.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        TreeNode node = (TreeNode) displayedNodes.get(pos);
        View view = getItemView(node, pos, convertView, parent);
        int level = node.getDepth();
        // Indent is 30 pixels per level, so depth 2 gives 60; this overrides any padding the
        // subclass set.
        view.setPadding(level * 30, 3, 3, 3);
        return view;
    }

}
