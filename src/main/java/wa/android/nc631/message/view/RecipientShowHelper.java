/*
 * Measures a ViewGroup's children as a left-to-right flow that wraps onto new rows at a given
 * width, and records the row count and a child height. When limit2Row is set, mesure also builds a
 * full-width layout height for either one row or two rows. The static layout method places already
 * measured children in the same wrapping order inside given bounds.
 */
package wa.android.nc631.message.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class RecipientShowHelper {
	int mRow;
	int mChildHeight;
	LinearLayout.LayoutParams mLayoutParams;
	
	/**
	 * @param padding 每个子view的间距px
	 * @param limit2Row 是否限制只显示2行
	 * @param viewWidth view的宽度
	 */
	public void  mesure(ViewGroup vg , int padding,boolean limit2Row, int viewWidth){
		  int count = vg.getChildCount();  
		  int lengthX = 0;  
		  mRow = 0;
		  mChildHeight = 0;
		  for(int i = 0; i < count; i ++) {  
		      View child = vg.getChildAt(i);  
		      // A measure spec of 0 is UNSPECIFIED, so each child reports its natural size.
		      // mChildHeight ends up as the last child's height.
		      child.measure(0, 0);
		      int width = child.getMeasuredWidth();  
		      int height = child.getMeasuredHeight();
		      mChildHeight = height;
		      lengthX += width + padding;
		      // Example: viewWidth 300, padding 10 and three children 100 wide give running sums
		      // 110, 220 and 330. The third child overflows, starts a new row, and mRow becomes 1,
		      // meaning two rows.
		      if(lengthX > viewWidth) {  
		          lengthX = width + padding + 0;  
		          mRow++;
		      }  
		  }
		  // When limit2Row is false, mLayoutParams is not touched and keeps its previous value,
		  // which is null if it was never set.
		  if(limit2Row){
			  if(mRow>=1){
				  // Two or more rows are capped at two rows' height plus four paddings. A single
				  // row gets one height plus two paddings.
				  mLayoutParams =  new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mChildHeight*2+padding*4);
			  }else{
				  mLayoutParams =  new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mChildHeight+padding*2);
			  }
		  }
	}
	

	public static void layout(int l,int t,int r,int b, ViewGroup vg , int padding){
		  int count = vg.getChildCount();  
		  int row = 0;  
		  int lengthX = l;  
		  int lengthY = 0;
		  for(int i = 0; i < count; i ++) {  
		      View child = vg.getChildAt(i);  
		      int width = child.getMeasuredWidth();  
		      int height = child.getMeasuredHeight();  

		      lengthX += width + padding;//在X方向累计和  
		      // lengthX is the child's right edge and lengthY its bottom edge. Each row is height
		      // plus padding tall, offset from t.
		      lengthY =   row * (height +  padding) + height + padding + t;//当前的行高累加就是顶距，就是每个childview的top  
		      
		      if(lengthX > r) {//超出右边界则换行  
		          lengthX = width + padding + l ;//改变累计和的值  
		          ++row;     //新增一行  
		          lengthY =   row * (height + padding) + height + padding + t;//上一行的行高累加就是顶距，就是每个childview的top  
		      }  
		      // The left edge is lengthX - width, so each child's padding falls to its left,
		      // starting from l.
		      child.layout(lengthX - width, lengthY - height, lengthX , lengthY);     //每一个childView分别layout  
		  }  
	}

	public int getRow() {
		return mRow;
	}

	public int getChildHeight() {
		return mChildHeight;
	}

	public LinearLayout.LayoutParams getLayoutParams() {
		return mLayoutParams;
	}
	

}
