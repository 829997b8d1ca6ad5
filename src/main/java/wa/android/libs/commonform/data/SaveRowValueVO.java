package wa.android.libs.commonform.data;

//表体一行记录
public class SaveRowValueVO 
{
}
